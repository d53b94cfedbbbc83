package com.ad1717.sdk.mvp;

public class PresenterFactory {

    /**
     * className must name a fully qualified class with a public no-arg constructor; otherwise this
     * returns null.
     */
    public static BasePresenter createPresenter(String className) {
        BasePresenter presenter = null;
        try {
            presenter = (BasePresenter) Class.forName(className).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return presenter;
    }
}
