/*
 * Stand-in (not part of the product): the paths of the data receiver and the IP lookup
 * inside StandInServer.
 */
package standin;

final class DataRoutes {
    private DataRoutes() {
    }

    static void register(StandInServer s) {
    }
}
