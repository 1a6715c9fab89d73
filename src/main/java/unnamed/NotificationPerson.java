/*
 * A person in a notification (caller, message sender or the user), turned into a platform Person
 * when the notification is built and read back from one.
 */
package unnamed;

import android.app.Person;
import android.graphics.drawable.Icon;

public final class NotificationPerson {
    public CharSequence name;
    public Icon icon;
    public String uri;
    public String key;
    public boolean bot;
    public boolean important;

    public Person toPerson() {
        return new Person.Builder().setName(name).setIcon(icon).setUri(uri).setKey(key)
                .setBot(bot).setImportant(important).build();
    }

    /** Null for null. */
    public static NotificationPerson from(Person person) {
        if (person == null) return null;
        NotificationPerson p = new NotificationPerson();
        p.name = person.getName();
        p.icon = person.getIcon();
        p.uri = person.getUri();
        p.key = person.getKey();
        p.bot = person.isBot();
        p.important = person.isImportant();
        return p;
    }
}
