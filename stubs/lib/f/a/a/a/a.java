// Stand-in for an unserved library known only by its shrunk name f.a.a.a.a: a(String) prepares chat text
// for display. The app sends message text unencoded (MessagingActivity puts the EditText text as it is into
// SendMessageInput.content), so there is nothing to decode and the text is returned unchanged.
package f.a.a.a;

public final class a {
    private a() {
    }

    public static String a(String text) {
        return text;
    }
}
