/*
 * Shows a pie chart of how a user's topics for one subject are split across five study stages, and
 * lets the user open a list of the topics in one stage. onCreate reads the subject_id and type
 * extras and wires six coloured cards. onResume then calls getData, whose asynchronous response
 * feeds setData to build the chart. Each card starts TopicsByTypeActivity with a title, the
 * subject_id and a topicType code. When type equals "gs" (ignoring case), a card does so only if
 * Util.isPremium passes, and otherwise shows a toast.
 */
package com.norverio.paperhunt.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.Util;
import com.norverio.paperhunt.models.TopicStatus;
import com.norverio.paperhunt.models.response.ResGetTopicAnalytics;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopicAnalyiticsActivity extends AppCompatActivity {

    /**
     * Both are filled from the launching intent in onCreate. subject_id goes into every request
     * and every launched intent, and type decides whether card clicks need the premium check.
     */
    String subject_id = "",type="";
    ProgressBar progressBar;
    PieChartView pieChartView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_analyitics);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Enables the up arrow, whose press reaches onOptionsItemSelected, where any item is
        // treated as back.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The extras are read as Serializable and cast to String, so the sender must put them as
        // strings.
        subject_id = (String) getIntent().getSerializableExtra("subject_id");
        type = (String) getIntent().getSerializableExtra("type");
        pieChartView = findViewById(R.id.chart);
        progressBar = findViewById(R.id.progress_bar);


        CardView btnAll = findViewById(R.id.btnAll);
        CardView btnNotHeared = findViewById(R.id.btnNotHeared);
        CardView btnRead = findViewById(R.id.btnRead);
        CardView btnDeatledRead = findViewById(R.id.btnDeatledRead);
        CardView btnRevision = findViewById(R.id.btnRevision);
        CardView btnExpert = findViewById(R.id.btnExpert);

        // Each stage card shares its colour with the matching slice in setData (BLUE Not Heard,
        // GRAY Read, GREEN Detailed Read, RED Revision, MAGENTA Expert), so the cards double as
        // the chart's legend. The CYAN All card has no slice.
        btnAll.setCardBackgroundColor(Color.CYAN);
        btnNotHeared.setCardBackgroundColor(Color.BLUE);
        btnRead.setCardBackgroundColor(Color.GRAY);
        btnDeatledRead.setCardBackgroundColor(Color.GREEN);
        btnRevision.setCardBackgroundColor(Color.RED);
        btnExpert.setCardBackgroundColor(Color.MAGENTA);

        // Every card handler follows this pattern: for type "gs" in any case, the list opens only
        // when Util.isPremium returns true, and a toast with text_premium appears otherwise. Any
        // other type opens the list directly. The All card sends an empty topicType so the list is
        // not limited to one stage.
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(type.equalsIgnoreCase("gs")){
                    if(Util.isPremium(TopicAnalyiticsActivity.this)){
                        Intent intent = new Intent(TopicAnalyiticsActivity.this,TopicsByTypeActivity.class);
                        intent.putExtra("title","All Topics");
                        intent.putExtra("subject_id",subject_id);
                        intent.putExtra("topicType", "");
                        startActivity(intent);
                    }else {
                        Toast.makeText(TopicAnalyiticsActivity.this,getString(R.string.text_premium),Toast.LENGTH_LONG).show();
                    }
                }else {
                    Intent intent = new Intent(TopicAnalyiticsActivity.this,TopicsByTypeActivity.class);
                    intent.putExtra("title","All Topics");
                    intent.putExtra("subject_id",subject_id);
                    intent.putExtra("topicType", "");
                    startActivity(intent);
                }

            }
        });


        // Not Heard sends topicType "1". The following cards send "2" to "5" in the same order as
        // the slices built in setData.
        btnNotHeared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type.equalsIgnoreCase("gs")){
                    if(Util.isPremium(TopicAnalyiticsActivity.this)){
                        Intent intent = new Intent(TopicAnalyiticsActivity.this,TopicsByTypeActivity.class);
                        intent.putExtra("title","Not Heared");
                        intent.putExtra("subject_id",subject_id);
                        intent.putExtra("topicType", "1");
                        startActivity(intent);
                    }else {
                        Toast.makeText(TopicAnalyiticsActivity.this,getString(R.string.text_premium),Toast.LENGTH_LONG).show();
                    }
                }else {
                    Intent intent = new Intent(TopicAnalyiticsActivity.this,TopicsByTypeActivity.class);
                    intent.putExtra("title","Not Heared");
                    intent.putExtra("subject_id",subject_id);
                    intent.putExtra("topicType", "1");
                    startActivity(intent);
                }
            }
        });



        // Read maps to topicType "2".
        btnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type.equalsIgnoreCase("gs")){
                    if(Util.isPremium(TopicAnalyiticsActivity.this)){
                        Intent intent = new Intent(TopicAnalyiticsActivity.this,TopicsByTypeActivity.class);
                        intent.putExtra("title","Read");
                        intent.putExtra("subject_id",subject_id);
                        intent.putExtra("topicType", "2");
                        startActivity(intent);
                    }else {
                        Toast.makeText(TopicAnalyiticsActivity.this,getString(R.string.text_premium),Toast.LENGTH_LONG).show();
                    }
                }else {
                    Intent intent = new Intent(TopicAnalyiticsActivity.this,TopicsByTypeActivity.class);
                    intent.putExtra("title","Read");
                    intent.putExtra("subject_id",subject_id);
                    intent.putExtra("topicType", "2");
                    startActivity(intent);
                }

            }
        });



        // Detailed Read maps to topicType "3".
        btnDeatledRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(type.equalsIgnoreCase("gs")){
                    if(Util.isPremium(TopicAnalyiticsActivity.this)){
                        Intent intent = new Intent(TopicAnalyiticsActivity.this,TopicsByTypeActivity.class);
                        intent.putExtra("title","Detailed Read");
                        intent.putExtra("subject_id",subject_id);
                        intent.putExtra("topicType", "3");
                        startActivity(intent);
                    }else {
                        Toast.makeText(TopicAnalyiticsActivity.this,getString(R.string.text_premium),Toast.LENGTH_LONG).show();
                    }
                }else {
                    Intent intent = new Intent(TopicAnalyiticsActivity.this,TopicsByTypeActivity.class);
                    intent.putExtra("title","Detailed Read");
                    intent.putExtra("subject_id",subject_id);
                    intent.putExtra("topicType", "3");
                    startActivity(intent);
                }



            }
        });


        // Revision maps to topicType "4".
        btnRevision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type.equalsIgnoreCase("gs")){
                    if(Util.isPremium(TopicAnalyiticsActivity.this)){
                        Intent intent = new Intent(TopicAnalyiticsActivity.this,TopicsByTypeActivity.class);
                        intent.putExtra("title","Revision");
                        intent.putExtra("subject_id",subject_id);
                        intent.putExtra("topicType", "4");
                        startActivity(intent);
                    }else {
                        Toast.makeText(TopicAnalyiticsActivity.this,getString(R.string.text_premium),Toast.LENGTH_LONG).show();
                    }
                }else {
                    Intent intent = new Intent(TopicAnalyiticsActivity.this,TopicsByTypeActivity.class);
                    intent.putExtra("title","Revision");
                    intent.putExtra("subject_id",subject_id);
                    intent.putExtra("topicType", "4");
                    startActivity(intent);
                }

            }
        });


        // Expert maps to topicType "5". Putting topicType before subject_id here makes no
        // difference, since the receiver reads the extras by key.
        btnExpert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type.equalsIgnoreCase("gs")){
                    if(Util.isPremium(TopicAnalyiticsActivity.this)){
                        Intent intent = new Intent(TopicAnalyiticsActivity.this,TopicsByTypeActivity.class);
                        intent.putExtra("title","Expert");
                        intent.putExtra("topicType", "5");
                        intent.putExtra("subject_id",subject_id);
                        startActivity(intent);
                    }else {
                        Toast.makeText(TopicAnalyiticsActivity.this,getString(R.string.text_premium),Toast.LENGTH_LONG).show();
                    }
                }else {
                    Intent intent = new Intent(TopicAnalyiticsActivity.this,TopicsByTypeActivity.class);
                    intent.putExtra("title","Expert");
                    intent.putExtra("topicType", "5");
                    intent.putExtra("subject_id",subject_id);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Refetches on every resume, not only the first, so the chart is rebuilt when the user comes
     * back from a topic list. onCreate has already set subject_id and found the views before this
     * first runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Shows the progress bar and asks the server for the analytics of the current user (from
     * Util.getUserId) and subject. The TopicStatus is handed to setData only when the HTTP call
     * succeeded and the body's status is true; otherwise the chart keeps whatever it showed
     * before.
     */
    private void getData() {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        String user_id = Util.getUserId(this);

        Call<ResGetTopicAnalytics> call = apiService.getTopicAnalyitics(user_id, subject_id);
        call.enqueue(new Callback<ResGetTopicAnalytics>() {
            @Override
            public void onResponse(Call<ResGetTopicAnalytics> call, Response<ResGetTopicAnalytics> response) {
                // Hidden before any check, so the spinner stops on every HTTP result, error codes
                // included.
                progressBar.setVisibility(View.GONE);
                // Logs the status code and the body serialized by Gson; when the response is
                // unsuccessful the body is null and Gson writes "null".
                Log.d("reswithtype ", response.code() + " " + new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == true) {
                        setData(response.body().getTopicStatus());

                    }

                }
            }

            @Override
            public void onFailure(Call<ResGetTopicAnalytics> call, Throwable t) {
                // Network or conversion failures only hide the spinner and log the error; the user
                // sees no message.
                progressBar.setVisibility(View.GONE);
                Log.e(TopicAnalyiticsActivity.this.getClass().getName(), t.toString());
            }
        });
    }

    /**
     * Builds five slices from the string counts in TopicStatus, each parsed with Integer.parseInt
     * and labelled with its stage name and raw count. For example, a not-heard count of "4" gives
     * a blue slice of value 4 labelled "Not Heard 4". Each slice's size is its value's share of
     * the five values' total.
     */
    private void setData(TopicStatus topicStatus) {
        List<SliceValue> pieData = new ArrayList<>();
        pieData.add(new SliceValue(Integer.parseInt(topicStatus.getNotHeard()), Color.BLUE).setLabel("Not Heard " + topicStatus.getNotHeard()));
        pieData.add(new SliceValue(Integer.parseInt(topicStatus.getRead()), Color.GRAY).setLabel("Read " + topicStatus.getRead()));
        pieData.add(new SliceValue(Integer.parseInt(topicStatus.getDetailedRead()), Color.GREEN).setLabel("Detailed Read " + topicStatus.getDetailedRead()));
        pieData.add(new SliceValue(Integer.parseInt(topicStatus.getRevision()), Color.RED).setLabel("Revision " + topicStatus.getRevision()));
        pieData.add(new SliceValue(Integer.parseInt(topicStatus.getExpert()), Color.MAGENTA).setLabel("Expert " + topicStatus.getExpert()));

        PieChartData pieChartData = new PieChartData(pieData);
        pieChartData.setHasLabels(true).setValueLabelTextSize(14);
        // Adds a centre circle whose first centre text is empty, so the font size and colour set
        // here apply to empty text.
        pieChartData.setHasCenterCircle(true).setCenterText1("").setCenterText1FontSize(20).setCenterText1Color(Color.parseColor("#0097A7"));
        pieChartView.setPieChartData(pieChartData);
    }

    /**
     * Any menu item, including the up arrow, closes the screen via onBackPressed and reports the
     * event as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
