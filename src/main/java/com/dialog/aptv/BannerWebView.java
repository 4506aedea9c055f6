package com.dialog.aptv;

/**
 * The partner's page behind the Home tab's banner, at the URL given in SERVICE_ID_NAME: shown as
 * MovieWebView shows a movie's page.
 */
public class BannerWebView extends MovieWebView {
}
