/*
 * Single no-argument callback for leaving the current game.
 */
package jalvezo.net.obdanor.jalvezo.interfaces;

public interface OnExitGame {
    void onExitCurrentGame();
}
