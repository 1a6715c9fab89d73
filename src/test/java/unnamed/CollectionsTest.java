/*
 * Checks small classes directly: MapBacking's entry set, MapViewSet over a MapNode,
 * NullCheckConsumer, and MediaCodecAdapter's text-editing map, config-generation removal and
 * splitting. It also checks FcmNoticeClient's forwarding of layout changes to one activity's
 * listeners. Robolectric supplies the Activity instances and ShadowLog for the log checks. Each
 * test builds its own objects and reads only its own results.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    /**
     * A raw SimpleEntry lets one helper build entries with any key and value types, including a
     * null value.
     */
    private static SimpleEntry e(Object k, Object v) {
        return new SimpleEntry(k, v);
    }

    // J1: kind 1 keeps keys ordered; contains, add, remove match by key and value.
    @Test
    public void mapBackingEntrySet() {
        MapBacking m = new MapBacking();
        Set s = m.entrySet();
        // Entries go in as c, a, b and print as a, b, c, so this kind keeps its keys sorted.
        assertTrue(s.add(e("c", 3)) && s.add(e("a", 1)) && s.add(e("b", 2)));
        assertEquals("{a=1, b=2, c=3}", m.toString());
        // Adding an equal pair again changes nothing, and a pair with the right key but a
        // different value is neither contained nor removed.
        assertFalse(s.add(e("a", 1)));
        assertFalse(s.contains(e("a", 9)));
        assertFalse(s.remove(e("b", 9)));
        assertTrue(s.remove(e("b", 2)));
        assertEquals("{a=1, c=3}", m.toString());
        s.clear();
        assertTrue(m.isEmpty());
    }

    // J1: an entry with a null value is contained only when its key is present.
    @Test
    public void mapBackingNullValue() {
        MapBacking m = new MapBacking();
        Set s = m.entrySet();
        assertFalse(s.contains(e("x", null)));
        assertTrue(s.add(e("x", null)));
        assertTrue(s.contains(e("x", null)));
        assertTrue(s.remove(e("x", null)));
        assertTrue(m.isEmpty());
    }

    // J1: kind 0 iterates in insertion order, sizes by count, clears through the iterator.
    @Test
    public void mapNodeView() {
        MapNode n = new MapNode();
        for (String k : new String[] {"z", "a", "m", "b", "q"}) {
            // The keys are inserted out of alphabetical order, so the iteration below can tell
            // insertion order from sorted order.
            n.put(k, k.toUpperCase());
        }
        MapViewSet s = new MapViewSet(n, 0);
        List keys = new ArrayList();
        for (Iterator it = s.iterator(); it.hasNext(); ) {
            keys.add(((Map.Entry) it.next()).getKey());
        }
        assertEquals(List.of("z", "a", "m", "b", "q"), keys);
        assertEquals(5, s.size());
        s.clear();
        // Clearing through the view resets the node's own count to zero.
        assertEquals(0, n.count);
        assertTrue(n.isEmpty());
    }

    // J2: accept passes an Item and rejects null.
    @Test
    public void nullCheckConsumer() {
        new NullCheckConsumer(3).accept(new Item());
        assertThrows(NullPointerException.class, () -> new NullCheckConsumer(3).accept(null));
    }

    // J3
    @Test
    public void textEditingState() {
        assertEquals(Map.of("text", "hi", "selectionBase", 1, "selectionExtent", 2,
                "composingBase", -1, "composingExtent", -1),
                MediaCodecAdapter.toTextEditingState("hi", 1, 2, -1, -1));
    }

    // J4: the generation leaves the queue; an error is logged only when others remain.
    @Test
    public void removeConfigGeneration() {
        FcmNoticeClient ch = new FcmNoticeClient();
        // The client's payload is read as a queue of SettingsConfig generations.
        Queue q = (Queue) ch.payload;
        SettingsConfig a = new SettingsConfig(7);
        SettingsConfig b = new SettingsConfig(8);
        q.add(a);
        q.add(b);
        // Removing a leaves b queued, so one error is logged under "SettingsChannel"; removing b
        // empties the queue and the log count stays at one.
        new MediaCodecAdapter(a, ch, false).removeConfigGeneration(null);
        assertEquals(List.of(b), new ArrayList(q));
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("SettingsChannel").get(0).type);
        new MediaCodecAdapter(b, ch, false).removeConfigGeneration(null);
        assertTrue(q.isEmpty());
        assertEquals(1, ShadowLog.getLogsForTag("SettingsChannel").size());
    }

    // J5: a changed layout reaches that activity's listeners only; an unchanged one goes nowhere.
    @Test
    public void setActivityState() {
        Activity act = Robolectric.buildActivity(Activity.class).get();
        Activity other = Robolectric.buildActivity(Activity.class).get();
        List got = new ArrayList();
        List otherGot = new ArrayList();
        LayoutListenerRegistry reg = new LayoutListenerRegistry();
        reg.listeners.add(new LayoutListener(act, got::add));
        reg.listeners.add(new LayoutListener(other, otherGot::add));
        FcmNoticeClient c = new FcmNoticeClient(new CallPluginHandler(0, reg));
        c.setActivityState(act, new LayoutState(List.of("fold")));
        // The second, identical state is not delivered, so the first listener receives only "fold"
        // and then the empty state.
        c.setActivityState(act, new LayoutState(List.of("fold")));
        c.setActivityState(act, new LayoutState(List.of()));
        assertEquals(List.of(new LayoutState(List.of("fold")), new LayoutState(List.of())), got);
        assertTrue(otherGot.isEmpty());
    }

    // J6: create registers a listener and splits at a literal separator, keeping empty pieces.
    @Test
    public void createAndSplit() {
        SourceProvider p = new SourceProvider();
        // The "." separator is taken literally, so "a.b..c" splits into four pieces with an empty
        // one between the two dots. The returned list rejects additions.
        List parts = MediaCodecAdapter.create(p, ".").split("a.b..c");
        assertEquals(List.of("a", "b", "", "c"), parts);
        assertThrows(UnsupportedOperationException.class, () -> parts.add("d"));
        assertEquals(1, p.events.listeners.size());
        // The separator ";" does not occur, so the whole string comes back as one piece.
        assertEquals(List.of("x y"), new MediaCodecAdapter(new SplitStrategy(p, ";")).split("x y"));
    }
}
