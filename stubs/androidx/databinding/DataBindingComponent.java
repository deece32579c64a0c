/*
 * Stand-in for the data binding runtime's DataBindingComponent (androidx.databinding, not served
 * here). The app declares no instance binding adapters, so the component has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
