/*
 * Callback that, on each action, calls navigate(0) on the screen passed to its constructor.
 */
package unnamed;

final class ActionListener implements Callback {

    private final VideoScreen target;

    ActionListener(VideoScreen _target) {
        target = _target;
    }

    public final void onAction() {
        target.navigate(0);
    }
    
}
