package cn.alvorix.serveartlets.ui.activity;

/**
 * The shop: the page of the "url" extra, shown like any other WebViewActivity page.
 */
public class ShopActivity extends WebViewActivity {
}
