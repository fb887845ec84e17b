// Stand-in for Kawa's gnu.kawa.functions.Format: Scheme's format, with the directives ~A
// (the argument as display writes it), ~~ (a tilde) and ~% (a new line).
package gnu.kawa.functions;

public class Format {
    public static String formatToString(int column, Object format, Object... args) {
        String pattern = format.toString();
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '~' || i + 1 == pattern.length()) {
                out.append(c);
                continue;
            }
            char directive = pattern.charAt(++i);
            if (directive == 'A' || directive == 'a') {
                Object arg = args[next++];
                out.append(arg == null ? "#!null" : arg.toString());
            } else if (directive == '%') {
                out.append('\n');
            } else if (directive == '~') {
                out.append('~');
            } else {
                // Other directives, such as ~S or ~D, are refused here, though Kawa's format
                // handles them.
                throw new IllegalArgumentException("unknown format directive ~" + directive);
            }
        }
        return out.toString();
    }
}
