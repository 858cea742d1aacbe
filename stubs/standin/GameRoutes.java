/*
 * Stand-in (not part of the product): the paths of the game server's /verifyToken
 * inside StandInServer.
 */
package standin;

final class GameRoutes {
    private GameRoutes() {
    }

    static void register(StandInServer s) {
    }
}
