/*
 * Callback that receives the database id of a tapped news item, not its row position.
 */
package jalvezo.net.obdanor.jalvezo.interfaces;

public interface OurNewsClick {
    void ourNewsClick(long id);
}
