/*
 * Wraps one mutable boolean, set at construction and writable afterwards.
 */
package app.model;

public class FlagHolder {

        public boolean flag;

        public FlagHolder(boolean flag) {
            this.flag = flag;
        }
    }
