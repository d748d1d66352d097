/*
 * Lists the user's installs filtered by status, starting with pending. Each radio choice goes
 * through loadstatus, which empties the list and then starts a ConnStatus task with this activity
 * registered as its listener. DataList, the StatusDataInterface callback, replaces the adapter
 * with whatever list it receives.
 */
package earnmoney.com.studio.hp.earnmoney;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import earnmoney.com.studio.hp.earnmoney.adapter.AdapterStatus;
import earnmoney.com.studio.hp.earnmoney.conn.ConnStatus;
import earnmoney.com.studio.hp.earnmoney.model.StatusModel;

import java.util.ArrayList;
import java.util.List;

public class SummaryActivity extends AppCompatActivity implements ConnStatus.StatusDataInterface {
    RecyclerView summarylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);

        summarylist = findViewById(R.id.summary_list);
        // Without a layout manager the RecyclerView shows no rows.
        summarylist.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.back_from_summary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SummaryActivity.this, DashBoard.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        ((RadioGroup) findViewById(R.id.status_selector)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.status_approved) {
                    loadstatus("approved");
                } else if (checkedId == R.id.status_decline) {
                    loadstatus("decline");
                } else {
                    loadstatus("pending");
                }
            }
        });
        loadstatus("pending");
    }

    private void loadstatus(String status) {
        // Clearing first keeps the previous status's rows off screen while the new request runs.
        DataList(new ArrayList<StatusModel>());
        ConnStatus connStatus = new ConnStatus(this);
        // The listener is set before execute, because the task starts as soon as execute is
        // called.
        connStatus.statusdatalistner(this);
        connStatus.execute(Constants.web_status, "gstatus", status);
    }

    @Override
    public void DataList(List<StatusModel> list) {
        summarylist.setAdapter(new AdapterStatus(this, list));
    }
}
