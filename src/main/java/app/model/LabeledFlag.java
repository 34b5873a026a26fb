/*
 * Holds a boolean flag with an optional name and description; the three-argument constructor
 * delegates to the one-argument one, which leaves both null.
 */
package app.model;

public class LabeledFlag {

        public boolean flag;
        public String name;
        public String desc;
        public LabeledFlag(boolean base) {
            flag = base;
        }

        public LabeledFlag(boolean base, String name, String desc) {
            this(base);

            this.name = name;
            this.desc = desc;
        }
    }
