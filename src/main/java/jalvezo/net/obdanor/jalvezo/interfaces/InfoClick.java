/*
 * Callback that receives the tapped row's adapter position in the info list.
 */
package jalvezo.net.obdanor.jalvezo.interfaces;

public interface InfoClick {
    void infoClick(int position);
}
