/* Stand-in for the KtMvp library (mvp.ljb.kt), written from this app's callers: a presenter's side of a contract. */
package mvp.ljb.kt.contract;

public interface IPresenterContract {
}
