/*
 * Stand-in for the KtMvp library (mvp.ljb.kt), written from this app's callers: an Activity that creates
 * its presenter, sets its layout, then calls init, initView and initData.
 */
package mvp.ljb.kt.act;

import android.app.Activity;
import android.os.Bundle;

import mvp.ljb.kt.contract.IPresenterContract;
import mvp.ljb.kt.contract.IViewContract;
import mvp.ljb.kt.presenter.BaseMvpPresenter;

public abstract class BaseMvpActivity<P extends IPresenterContract> extends Activity implements IViewContract {
    private P presenter;

    public abstract Class<? extends P> registerPresenter();

    public abstract int getLayoutId();

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = BaseMvpPresenter.create(registerPresenter(), this);
        setContentView(getLayoutId());
        init(savedInstanceState);
        initView();
        initData();
    }

    protected void init(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    protected void initData() {
    }
}
