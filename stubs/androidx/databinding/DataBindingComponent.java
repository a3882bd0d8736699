/*
 * Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler
 * generates for each app and no artifact holds. An app without instance binding adapters (like
 * this one) gets it as this empty interface.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
