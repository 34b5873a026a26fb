/*
 * Wraps a Boolean that may be null, so it has three states: true, false or null.
 */
package app.model;

public class NullableFlag {

        private Boolean isVip;

        public NullableFlag(Boolean isVip) {
            this.isVip = isVip;
        }

        public Boolean getVip() {
            return isVip;
        }
    }
