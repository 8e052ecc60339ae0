/*
 * Stand-in for the KtMvp library (mvp.ljb.kt), written from this app's callers: a presenter holds its
 * screen and creates its model from registerModel().
 */
package mvp.ljb.kt.presenter;

import mvp.ljb.kt.contract.IModelContract;
import mvp.ljb.kt.contract.IPresenterContract;
import mvp.ljb.kt.contract.IViewContract;

public abstract class BaseMvpPresenter<V extends IViewContract, M extends IModelContract> implements IPresenterContract {
    private V mvpView;
    private M model;

    public abstract Class<? extends M> registerModel();

    public V getMvpView() {
        return mvpView;
    }

    public M getModel() {
        return model;
    }

    /** Binds the screen and creates the model; called by the MVP screens. */
    @SuppressWarnings("unchecked")
    public static <P extends IPresenterContract> P create(Class<? extends P> type, IViewContract view) {
        try {
            P presenter = type.getDeclaredConstructor().newInstance();
            BaseMvpPresenter<IViewContract, IModelContract> base = (BaseMvpPresenter<IViewContract, IModelContract>) presenter;
            base.mvpView = view;
            base.model = base.registerModel().getDeclaredConstructor().newInstance();
            return presenter;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type, e);
        }
    }
}
