package unnamed;

/**
 * Marks the focusable widgets (Button, TextBox, AdPanel). Their key and focus methods differ, so
 * screens dispatch on the concrete type.
 */
public interface Focusable {
}
