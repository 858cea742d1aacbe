/*
 * Stand-in (not part of the product): the paths of the NSdk server (init, login confirmation, pay order, logs, reports)
 * inside StandInServer.
 */
package standin;

final class NSdkRoutes {
    private NSdkRoutes() {
    }

    static void register(StandInServer s) {
    }
}
