/*
 * Displays one of two static info pages, chosen by the "position_info" int extra: 0 shows the team
 * text and 2 shows the terms and conditions. Each page is a title plus HTML loaded into a WebView.
 * The action-bar title is set to match, and the home arrow behaves like back.
 */
package jalvezo.net.obdanor.jalvezo.main_screen.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import net.obdanor.template.utilities.CocoonActivity;

import jalvezo.net.obdanor.jalvezo.R;

public class InfoActivity extends CocoonActivity{
    private TextView infoTitle;
    private WebView infoText;
    private int position = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        initViewAndData();
        clickOnButtonInfo();
    }
    private void initViewAndData() {
        infoText = findViewById(R.id.textInfo1);
        infoTitle = findViewById(R.id.titleInfo1);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // Defaults to 0 when the extra is absent, so the team page is shown.
        position = getIntent().getIntExtra("position_info" , 0);
    }

    private void clickOnButtonInfo() {
        // The cases use the same indices at which InfoAdapter.setInfoData lists these titles. Any
        // other value leaves the inflated views as they are.
        switch (position){
            case 0:
                theTeam();
                break;

            case 2:
                termsAndConditions();
                break;
        }

    }
    private void termsAndConditions(){
        getSupportActionBar().setTitle(getString(R.string.terms_and_conditions));
        infoTitle.setText(getString(R.string.terms_and_conditions));
        // The string resource is rendered as HTML markup in UTF-8, not as plain text.
        infoText.loadData(getString(R.string.terms_and_condition_content),"text/html","UTF-8");
    }
    private void theTeam(){
        getSupportActionBar().setTitle(getString(R.string.team));
        infoTitle.setText(getString(R.string.team));
        infoText.loadData(getString(R.string.the_team_content),"text/html","UTF-8");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()){
            case android.R.id.home:
                // Up navigation reuses back handling, so it returns to whichever screen opened
                // this one.
                onBackPressed();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
    @Override
    public <T> void onResponse(T response, String requestcode) {

    }
}
