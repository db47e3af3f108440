/**
 * Both begin and end print the given message unchanged to standard output.
 */
final class Trace {

    static void begin(String message) {
        System.out.println(message);
    }

    static void end(String message) {
        System.out.println(message);
    }
}
