/*
 * Stand-in for the KtMvp library (mvp.ljb.kt), written from this app's callers: an AppCompatActivity that creates
 * its presenter, sets its layout, then calls init, initView and initData.
 */
package mvp.ljb.kt.act;

import androidx.appcompat.app.AppCompatActivity;
import android.os.Bundle;

import mvp.ljb.kt.contract.IPresenterContract;
import mvp.ljb.kt.contract.IViewContract;
import mvp.ljb.kt.presenter.BaseMvpPresenter;

public abstract class BaseMvpAppCompatActivity<P extends IPresenterContract> extends AppCompatActivity implements IViewContract {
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
