package jp.co.bravino.sample.view.listener;

/**
 * Lets the host activity ask whether a fragment blocks back presses.
 */
public interface OnBackPressedListener {

    /**
     * Getter to ask the activity if the fragment is prevented
     * from responding the back pressed.
     *
     * @return true if the fragment blocks the pressed;
     * false otherwise
     */
    boolean isBlockedByFragment();
}
