/*
 * Interface with a single no-argument method, zza.
 */
package e.a.a.a;

public interface b0 {
    void zza();
}
