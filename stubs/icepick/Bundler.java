// Stand-in for the icepick runtime (frankiesardo/icepick, not served here): the type of the
// custom bundlers a generated X$$Icepick class registers per field; the generated classes in this
// app register none.
package icepick;

public interface Bundler<T> {
}
