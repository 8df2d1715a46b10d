package unnamed;

final class ActionListener implements Callback {

    private final Navigator target;

    ActionListener(Navigator _target) {
        target= _target;
    }

    public final void onAction() {
        target.navigate(0);
    }
    
}
