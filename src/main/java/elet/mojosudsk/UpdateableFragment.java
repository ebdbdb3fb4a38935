/*
 * Declares one update method for fragments that refresh on request.
 */
package elet.mojosudsk;

public interface UpdateableFragment {
    public void update();
}
