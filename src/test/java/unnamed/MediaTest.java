/*
 * Tests a range of media helpers: a codec adapter that records live codecs in a registry,
 * wake-lock handling, PAT parsing, a sound-pool cache, cue lookup, a section writer, URL
 * templates, error-report events, plugin callbacks and a timed range. setUp registers a decoder in
 * the shadow MediaCodec that copies its input to its output, then configures and starts it.
 * tearDown sets SDK_INT back to 35, after releaseBeforeApi35 lowers it to 31.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Application;
import android.media.*;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final HardwareCodec registry = new HardwareCodec(21);
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private MediaCodec codec;

    @Before
    public void setUp() throws Exception {
        // 64-byte input and output buffers; the callback copies the input bytes straight to the
        // output.
        ShadowMediaCodec.addDecoder("audio/raw-x", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in)));
        codec = MediaCodec.createDecoderByType("audio/raw-x");
        codec.configure(MediaFormat.createAudioFormat("audio/raw-x", 8000, 1), null, null, 0);
        codec.start();
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    @Test // buffers pass through the adapter's codec, which leaves the registry on release
    public void codecAdapter() {
        // Building the adapter adds its codec to the registry.
        MediaCodecAdapter a = new MediaCodecAdapter(codec, registry);
        assertEquals(Set.of(codec), registry.codecs);
        int in = a.dequeueInput();
        a.getInputBuffer(in).put(new byte[]{4, 5, 6});
        // Queues 3 bytes at presentation time 10 with no flags.
        a.queueInput(in, 3, 10, 0);
        // The first output dequeue reports a format change before any buffer.
        assertEquals(MediaCodec.INFO_OUTPUT_FORMAT_CHANGED, a.dequeueOutput(info));
        assertEquals("audio/raw-x", a.getOutputFormat().getString(MediaFormat.KEY_MIME));
        int out = a.dequeueOutput(info);
        assertEquals(List.of(3, 10L), List.of(info.size, info.presentationTimeUs));
        // The copy keeps byte order, so offset + 2 holds the third byte queued, 6.
        assertEquals(6, a.getOutputBuffer(out).get(info.offset + 2));
        a.releaseOutput(out);
        a.flush();
        List<Object> rendered = new ArrayList<>();
        a.setFrameRenderedListener((c, t, ns) -> rendered.add(List.of(c, t, ns)), null);
        // Fires a native event carrying media time 10 and system time 99. After the main looper
        // idles, the listener gets the adapter, 10 and 99.
        ReflectionHelpers.callInstanceMethod(codec, "postEventFromNative", from(int.class, 3), from(int.class, 0),
                from(int.class, 0), from(Object.class, Map.of("0-media-time-us", 10L, "0-system-nano", 99L)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(List.of(a, 10L, 99L)), rendered);
        a.release();
        assertEquals(Set.of(), registry.codecs);
    }

    @Test // release below API 35 leaves the registry alone
    public void releaseBeforeApi35() {
        MediaCodecAdapter a = new MediaCodecAdapter(codec, registry);
        // Lowered after construction, so only release sees API 31.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 31);
        a.release();
        assertEquals(Set.of(codec), registry.codecs);
    }

    @Test // a loudness controller that refuses the codec keeps it out of the registry
    public void loudnessController() {
        // Registers a codec info named "raw" before the controller is created for session 0.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("raw").build());
        registry.loudnessController = LoudnessCodecController.create(0);
        new MediaCodecAdapter(codec, registry);
        assertEquals(Set.of(), registry.codecs);
    }

    @Test // the wake lock, and the WAKE_LOCK check
    public void wakeLock() {
        shadowOf(app).denyPermissions("android.permission.WAKE_LOCK");
        // Without WAKE_LOCK, no wake lock is ever created.
        new MediaCodecAdapter(app, 11).updateWakeLock(true, true);
        assertNull(ShadowPowerManager.getLatestWakeLock());
        shadowOf(app).grantPermissions("android.permission.WAKE_LOCK");
        MediaCodecAdapter m = new MediaCodecAdapter(app, 11);
        m.updateWakeLock(true, true);
        // Two true calls followed by one false leave the lock released, so repeated true calls do
        // not add holds.
        m.updateWakeLock(true, true);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        m.updateWakeLock(true, false);
        assertFalse(lock.isHeld());
    }

    /**
     * PID 0 is pre-seeded with the marker "pat", so a test can see whether parsing removes it. The
     * cast keeps the low 8 bits of each int as a byte.
     */
    private static StreamExtractor parsePat(int mode, int... bytes) {
        StreamExtractor ex = new StreamExtractor();
        ex.mode = mode;
        ex.payloadReaders.put(0, "pat");
        byte[] pat = new byte[bytes.length];
        for (int i = 0; i < pat.length; i++) pat[i] = (byte) bytes[i];
        new MediaCodecAdapter(new BitReader(new byte[4]), ex, false).parsePat(new ByteReader(pat));
        return ex;
    }

    private static final int[] PAT = {0, 0xB0, 0x11, 0, 1, 0xC1, 0, 0,
            0, 0, 0xE0, 0x10, 0, 1, 0xE1, 0, 0, 2, 0xE1, 1, 0, 3, 0xE1, 0};

    @Test // program 0 and a repeated PID add no reader; PID 0's reader goes unless mode 2
    public void pat() {
        // The expected results below come from parsing PAT exactly as given.
        StreamExtractor ex = parsePat(0, PAT);
        assertEquals(2, ex.remainingPmts);
        assertEquals(0x101, ((SectionHandler) ex.payloadReaders.get(0x101)).reader().pid());
        assertNotNull(ex.payloadReaders.get(0x100));
        // Only the two program readers remain, so in mode 0 the PID 0 marker is gone.
        assertEquals(2, ex.payloadReaders.size());
        // In mode 2, the PID 0 marker survives.
        assertEquals("pat", parsePat(2, PAT).payloadReaders.get(0));
    }

    private static AudioAttributesHolder attrs(int usage) {
        // Attributes built with the same usage compare equal, so they find the same pool.
        return new AudioAttributesHolder(new AudioAttributes.Builder().setUsage(usage).build());
    }

    @Test
    public void soundPools() {
        HashMap<AudioAttributes, SoundPoolEntry> pools = new HashMap<>();
        MediaCodecAdapter a = new MediaCodecAdapter(new EventLogger("SoundPools"), pools, false);
        a.getSoundPool(attrs(AudioAttributes.USAGE_ALARM));
        // The same usage again reuses the cached pool.
        a.getSoundPool(attrs(AudioAttributes.USAGE_ALARM));
        assertEquals(1, pools.size());
        a.getSoundPool(attrs(AudioAttributes.USAGE_MEDIA));
        assertEquals(2, pools.size());
        SoundPoolEntry e = pools.get(attrs(AudioAttributes.USAGE_MEDIA).attributes);
        int id = e.pool.load("/s.ogg", 1);
        // Reporting the path as loaded adds its sample id to the entry's loaded set.
        shadowOf(e.pool).notifyPathLoaded("/s.ogg", true);
        assertEquals(Set.of(id), e.loaded);
    }

    private static TimedCue cue(float line, long start, long end) {
        // The cue text is its start time, so the order of the results can be read back.
        return new TimedCue(new TextCue("" + start, null, null, null, line, 0, 0, 0, 0, 0, 0, 0, 0, false, 0, 0, 0, 0), start, end);
    }

    @Test // positioned cues as they are, unpositioned stacked by start time from line -1
    public void cues() {
        // -Float.MAX_VALUE marks a cue as unpositioned.
        TimedCue late = cue(-Float.MAX_VALUE, 20, 50), placed = cue(0.5f, 0, 100), early = cue(-Float.MAX_VALUE, 10, 60);
        FcmNoticeClient s = new FcmNoticeClient(new ArrayList<>(List.of(late, placed, early)));
        List<TextCue> now = s.getCuesAtTime(30);
        assertSame(placed.cue, now.get(0));
        assertEquals(List.of("10", "20"), List.of(now.get(1).text, now.get(2).text));
        // The unpositioned cues get lines -1 and -2 in start order (10 before 20), both with line
        // type 1.
        assertEquals(List.of(-1f, -2f, 1, 1), List.of(now.get(1).line, now.get(2).line, now.get(1).lineType, now.get(2).lineType));
        // At 60, late (ended at 50) and early (ends at 60) are both left out, so a cue's end time
        // is exclusive.
        assertEquals(List.of(placed.cue), s.getCuesAtTime(60));
        // Distinct start and end times are 0, 10, 20, 50, 60 and 100: six samples.
        assertEquals(6, s.getSampleCount());
        assertEquals(10, s.getTimestamp(1));
        // indexFor gives the index of the first time after the one asked for: after 20 comes 50,
        // at index 3. After 100 there is nothing, so -1.
        assertEquals(3, s.indexFor(20));
        assertEquals(-1, s.indexFor(100));
        assertThrows(IllegalArgumentException.class, () -> s.getTimestamp(6));
    }

    @Test // section data passes with the adjusted time; nothing before the offset is known
    public void sections() {
        TimeAdjuster adj = new TimeAdjuster(0);
        OutputFactory out = new OutputFactory();
        FcmNoticeClient c = new FcmNoticeClient("Application/X-SCTE35");
        c.initialize(adj, out, new IdGenerator(3));
        TrackSink track = out.tracks.get(3);
        // The adjuster has no time yet, so this sample writes no data.
        c.writeSample(new SampleBuffer(new byte[]{7, 8}));
        assertEquals(0, track.data.size());
        adj.lastTimeUs = 1000;
        adj.offsetUs = 500;
        c.writeSample(new SampleBuffer(new byte[]{7, 8}));
        // The MIME type is stored in lower case.
        assertEquals("application/x-scte35", track.format.sampleMime);
        assertEquals(500, track.format.subsampleOffsetUs);
        assertArrayEquals(new byte[]{7, 8}, track.data.toByteArray());
        // 1500 is lastTimeUs plus offsetUs, and 2 is the number of bytes written.
        assertArrayEquals(new long[]{1500, 1, 2, 0}, track.samples.get(0));
    }

    @Test
    public void urlTemplate() {
        FcmNoticeClient t = new FcmNoticeClient(new ArrayList<>(List.of("http://h/", "/seg-", "-", "?t=", "")),
                new ArrayList<>(List.of(1, 2, 3, 4)), new ArrayList<>(Arrays.asList(null, "%05d", "%d", "%d")), 0);
        assertEquals("http://h/abc/seg-00007-128000?t=90000", t.buildUrl("abc", 7, 128000, 90000));
    }

    @Test // each kind sends its own event code, stamped with the dispatcher's time
    public void errorReports() {
        EventDispatcher d = new EventDispatcher();
        d.listeners.add(new Item());
        TaskOwner owner = new TaskOwner(d);
        int[] codes = {1032, 1011, 1010, 1029, 1008, 1012, 1007, 1031, 1014, 1009};
        for (int k = 0; k < codes.length; k++) {
            // Kind k must send codes[k], stamped with the dispatcher's current event time.
            new ErrorReportTask(owner, null, k).run();
            assertEquals(codes[k], d.sent.get(k).second);
            assertEquals(d.currentEventTime(), d.sent.get(k).first);
        }
    }

    @Test
    public void pluginCallbacks() throws Exception {
        EngineConfig cfg = new EngineConfig();
        // Kind 9 creates an alternate engine that holds the same config and context.
        Engine alt = new CallPluginHandler(9).create(app, cfg);
        assertTrue(alt instanceof AlternateEngine && alt.config == cfg && alt.context == app);
        CallPluginHandler h = new CallPluginHandler(0);
        assertTrue(h.create(app, cfg) instanceof DefaultEngine);
        assertEquals(16, ((ConfiguredReader) new CallPluginHandler(24).createReaders()[0]).flags);
        assertTrue(h.createReaders()[0] instanceof DefaultReader);
        // The examples score "c2.android." and "OMX.google." names 1 and another c2 name 0.
        assertEquals(List.of(1, 1, 0), List.of(h.score(new CodecInfo("c2.android.opus.decoder")),
                h.score(new CodecInfo("OMX.google.aac")), h.score(new CodecInfo("c2.other.decoder"))));
        assertEquals("host: x", h.apply(new NamedEntry("host", "x")));
        Tuple pair = new Tuple("a", "b");
        // Kind 17 returns the tuple's first element and kind 18 its second.
        assertEquals(List.of("a", "b"), List.of(new CallPluginHandler(17).apply(pair), new CallPluginHandler(18).apply(pair)));
        TrackFormatBuilder b = new TrackFormatBuilder();
        b.sampleMime = "audio/opus";
        TrackSource src = new TrackSource();
        src.current = new TrackSource.Tracks(List.of(new TrackFormat(b)));
        // Kind 19 lists the sample MIME types of the source's current tracks.
        assertEquals(List.of("audio/opus"), new CallPluginHandler(19).apply(src));
        assertEquals(List.of(), new CallPluginHandler(4).apply(new StateHolder()));
        ExecutorService ex = Executors.newSingleThreadExecutor();
        // Accepting an executor shuts it down.
        h.accept(ex);
        assertTrue(ex.isShutdown());
    }

    @Test
    public void timedRange() {
        // Start, end, ticks and duration are stored exactly as passed.
        TimedRange r = new TimedRange(new RangeSource(), 5, 9, 100, 40);
        assertEquals(List.of(5L, 9L, 100L, 40L), List.of(r.start, r.end, r.ticks, r.duration));
    }
}
