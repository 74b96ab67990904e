package net.obdanor.template.utilities;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * General purpose class to generate an array list of randomised numbers
 */

public class Randomiser extends AsyncTask<Void, Void, Void> {

    public interface OnRandomiseListener {
        void onRandomised(List<Integer> randomisedNumbers);
    }

    private List<Integer> randomisedList;
    private int minValue = 0;
    private int maxValue = 0;
    private int listSize;

//    The OnRandomised listener instance this object will notify when randomised
    private OnRandomiseListener onRandomiseListener;

    /**
     * Constructor for the Randomiser class
     * @param minValue minimum value for the numbers to start from
     * @param maxValue the maximum value possible. Should be greater than minValue
     * @param listSize the total number of random numbers
     * @param onRandomiseListener listener to get notified when the numbers are generated
     */
    public Randomiser(int minValue, int maxValue, int listSize, OnRandomiseListener onRandomiseListener) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.listSize = listSize;
        randomisedList = new ArrayList<>();
        this.onRandomiseListener = onRandomiseListener;

        this.execute();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (onRandomiseListener != null) {
            onRandomiseListener.onRandomised(randomisedList);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {

        for (int i = 0; i < listSize; i++) {
            randomisedList.add(getRandomNumber(randomisedList));
        }

        return null;
    }

    private Integer getRandomNumber(List<Integer> exclude){
        // Range is minValue to maxValue - 1. For example, min 5 and max 10 give 5 to 9. maxValue
        // must be greater than minValue, or nextInt throws.
        int random = new Random().nextInt(maxValue - minValue) + minValue;
        boolean increase = getRandomBoolean();
        // On a collision the value steps one at a time in a random direction. It turns back at
        // minValue or maxValue. Duplicates are never returned, but if every reachable value is
        // taken this loop never ends.
        while (exclude.contains(random)) {
            if (increase) {
                random++;
            } else {
                random--;
            }
            if (random < minValue) {
                random++;
                increase = true;
            } else if (random >= maxValue) {
                random--;
                increase = false;
            }
        }
        return random;
    }

    private static boolean getRandomBoolean() {
        return Math.random() < 0.5;
    }
}
