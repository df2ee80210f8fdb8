package androidx.databinding;

/**
 * The component interface that a Gradle build generates for the binding adapters; this SDK's
 * adapters are static, so it declares none.
 */
public interface DataBindingComponent {
}
