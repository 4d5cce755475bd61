/*
 * Five text sizes, each built once at class load by Trace.getSp; Label and Button share 22.
 */
package app.kompakt.apps.ui;

public abstract class Type {
    public static final long Title = Trace.getSp(26);
    public static final long Label = Trace.getSp(22);
    public static final long Button = Trace.getSp(22);
    public static final long Small = Trace.getSp(19);
    public static final long Grid = Trace.getSp(18);
}
