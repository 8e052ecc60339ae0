/* Stand-in for the KtMvp library (mvp.ljb.kt), written from this app's callers: the base of every model. */
package mvp.ljb.kt.model;

import mvp.ljb.kt.contract.IModelContract;

public abstract class BaseModel implements IModelContract {
}
