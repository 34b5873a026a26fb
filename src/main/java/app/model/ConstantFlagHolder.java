/*
 * Declares no fields, only a constructor that takes a boolean.
 */
package app.model;

public class ConstantFlagHolder {

        public ConstantFlagHolder(boolean flag) {

        }

    }
