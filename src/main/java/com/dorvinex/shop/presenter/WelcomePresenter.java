package com.dorvinex.shop.presenter;

/** Presenter slot of the welcome screen; WelcomeAct declares it but gives it no work. */
public class WelcomePresenter {
}
