/*
 * Single callback that receives an int position for starting a game.
 */
package jalvezo.net.obdanor.jalvezo.interfaces;

public interface OnStartGame {
    void startGame(int position);
}
