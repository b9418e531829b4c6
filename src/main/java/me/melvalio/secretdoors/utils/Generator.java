package me.melvalio.secretdoors.utils;

import java.util.Iterator;

/**
 * Yields every combination of size values drawn from options, counting like an odometer with the
 * last position changing fastest. For example, options {a,b} with size 2 gives [a,a], [a,b],
 * [b,a], [b,b], which is length^size arrays.
 */
public class Generator implements Iterable<double[]>{

    private double[] options;
    private int size = 0;

    public Generator(double[] options, int size) {
            this.options = options;
            this.size = size;
    }

    public Iterator<double[]> iterator() {
            return new GeneratorIterator(size);
    }

    private class GeneratorIterator implements Iterator<double[]> {
        private boolean first_done = false;
        private int[] progress;

        protected GeneratorIterator(int size) {
                progress = new int[size];
        }

        public boolean hasNext() {
                // More combinations remain while any position is below the last option index. Once
                // every position sits at options.length - 1, the final one has been returned, unless
                // nothing has been returned yet (a single option).
                for (int i : progress) if (i != options.length - 1) return true;
                return !first_done;
        }

        /**
         * Returns the next combination of options
         */
        public double[] next() {

            // The first call returns the all-zero state, so the counter only advances from the
            // second call on.
            if (!first_done) {
                first_done = true;   // skip the first case
            }
            else addToProgress();

            double[] ret_array = new double[size];

            for (int i = 0; i < size; ++i)
                ret_array[i] = options[progress[i]];


            return ret_array;
        }

        /**
         * Only called after hasNext() was true, so some position is below len and j never drops
         * below 0.
         */
        private void addToProgress() {
            int len = options.length - 1; // -1 as it should count from 0 to len

            int i = size - 1;             // sets last to be the first to be checked

            if (progress[i] < len) progress[i]++;   // if can progress progress

            else {
                int j;

                // else go to the index before and check it
                for (j = i; progress[j] == len; --j) 
                    progress[j] = 0;    // set all back to 0

                ++progress[j];          // increment by one
            }


        }

    }

}
