/*
 * Retries a request against a backup server when the first attempt fails. Each attempt carries the
 * JSON accept header plus app-type, device-number and login-key headers, read from the owning
 * RecobellBaseAction at call time. Any non-200 status or exception switches to the backup URL,
 * whose response or exception is passed back as is.
 */
package com.solvevio.network.action;

import com.solvevio.common.AppGlobals;
import com.solvevio.utils.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ServerFailoverInterceptor implements Interceptor {
    public final RecobellBaseAction recobellBaseAction;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        try {
            Response proceed = chain.proceed(request.newBuilder().header("accept",
                            "application/json").header(
                            "x-req-type", "APP").header("x-dev-num", recobellBaseAction.mDeviceNumber).
                    header("x-login-key", recobellBaseAction.mLoginKey).method(request.method(), request.body()).build());
            // The first response is closed before retrying, so the chain can be proceeded a second
            // time.
            if (proceed.code() != 200) {
                proceed.close();
                throw new Exception("Racobell Response Error Throw");
            }

            return proceed;
        } catch (Exception e) {
            Logger.LogD(new StringBuilder("Racobell Exception Msg ").append(e.getMessage()).toString());
            StringBuilder sb = new StringBuilder();
            // The path and query are kept on the new host, e.g. path /api/v2/login/id and query
            // a=1 give SERVER_BACKUP_URL + "/api/v2/login/id?a=1".
            sb.append(AppGlobals.SERVER_BACKUP_URL);
            sb.append(request.url().encodedPath());
            sb.append("?");
            sb.append(request.url().encodedQuery());
            String backupUrl = sb.toString();
            return chain.proceed(request.newBuilder().url(backupUrl).header("accept",
                            "application/json").header(
                            "x-req-type", "APP").header("x-dev-num", recobellBaseAction.mDeviceNumber).
                    header("x-login-key", recobellBaseAction.mLoginKey).method(request.method(), request.body()).build());
        }
    }

    public ServerFailoverInterceptor(RecobellBaseAction recobellBaseAction) {
        this.recobellBaseAction = recobellBaseAction;
    }
}
