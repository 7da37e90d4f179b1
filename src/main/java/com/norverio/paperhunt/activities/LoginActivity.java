/*
 * Collects a phone number and password, checks that both are non-empty and sends them through
 * ApiInterface.userLogin. On a successful response with a true status, the returned User is saved
 * via Util.saveLoginUser and MainActivity is started, so its own login check now passes. This
 * screen finishes so Back does not return to it. A false status shows the server's message, and
 * network failures are only logged.
 */
package com.norverio.paperhunt.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norverio.paperhunt.MainActivity;
import com.norverio.paperhunt.R;
import com.norverio.paperhunt.Util;
import com.norverio.paperhunt.models.Result;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs in with phone and password; the user the server returns is kept through Util.
 */
public class LoginActivity extends AppCompatActivity {

    EditText etPhone, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Login");

        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        Button btnLogin = findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed before the empty check and before sending. The password is
                // sent exactly as typed, so spaces count.
                String phone = etPhone.getText().toString().trim();
                String password = etPassword.getText().toString();
                if (phone.length() == 0 || password.length() == 0) {
                    Toast.makeText(LoginActivity.this, "Please enter phone and password!", Toast.LENGTH_LONG).show();
                } else {
                    login(phone, password);
                }
            }
        });
    }

    private void login(String phone, String password) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.userLogin(phone, password).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Saving must come before starting MainActivity. Its onCreate reads the
                        // stored user and would otherwise send the user straight back here.
                        Util.saveLoginUser(LoginActivity.this, response.body().getUser());
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Finishing removes the login screen from the back stack.
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                // No message is shown on a network failure, and the fields keep their contents for
                // another try.
                Log.e(LoginActivity.this.getClass().getName(), t.toString());
            }
        });
    }
}
