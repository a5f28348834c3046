/*
 * Checks Parcelable round trips and the app's shared Volley queue. Two tests write a value with
 * writeParcelable or writeToParcel, rewind and read it back; a third builds a SafeParcel object by
 * hand with SafeParcelWriter to check how reading treats a field id it does not expect and a field
 * whose size runs past the object end. The last test sends requests to the domain resource through
 * the queue that AppControllerVolley holds and checks their tags.
 */
package com.jalvavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Parcel;

import com.android.volley.Request;
import com.beltabex.beneficiary.PaymentDetails;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.b.y;
import com.google.android.gms.b.z;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.jalvavik.activity.AppControllerVolley;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ParcelAndQueueTest extends ServerTest {

    @Test
    public void valueTravelsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new y(3, 42, new Intent("test.ACTION").putExtra("k", "v")), 0);
        // Writing leaves the position at the end, so it is reset before reading.
        parcel.setDataPosition(0);
        y back = parcel.readParcelable(y.class.getClassLoader());
        parcel.recycle();
        assertEquals(42, back.b());
        assertEquals("test.ACTION", back.c().getAction());
        assertEquals("v", back.c().getStringExtra("k"));
        Parcel again = Parcel.obtain();
        // The read-back value is written again and parsed field by field; the first field after
        // the object header is expected to hold the constructor's first argument.
        back.writeToParcel(again, 0);
        again.setDataPosition(0);
        SafeParcelReader.validateObjectHeader(again);
        assertEquals(3, SafeParcelReader.readInt(again, SafeParcelReader.readHeader(again)));
        again.recycle();
    }

    @Test
    public void paymentDetailsKeepEachFieldThroughAParcel() {
        PaymentDetails payment = new PaymentDetails();
        // Each field gets a distinct value, so a swapped or dropped field in the write and read
        // order changes the joined string.
        payment.setStatus("25000.00");
        payment.setBankCode("1-1-1990");
        payment.setAmount("500");
        payment.setNarration("rent for may");
        Parcel parcel = Parcel.obtain();
        payment.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PaymentDetails back = PaymentDetails.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("25000.00|1-1-1990|500|rent for may",
                back.getStatus() + "|" + back.getBankCode() + "|" + back.getAmount() + "|" + back.getNarration());
    }

    @Test
    public void readerSkipsUnknownFieldsAndRejectsAnOverrun() {
        Parcel parcel = Parcel.obtain();
        // beginObjectHeader returns the position that finishObjectHeader later fills with the
        // object's size.
        int object = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, 7);
        // Field 9 is not expected by the creator; it must be skipped by its size so field 3 after
        // it still parses.
        SafeParcelWriter.writeString(parcel, 9, "newer field", false);
        SafeParcelWriter.writeParcelable(parcel, 3, new Intent("test.OTHER"), 0, false);
        SafeParcelWriter.finishObjectHeader(parcel, object);
        parcel.setDataPosition(0);
        y value = (y) new z().createFromParcel(parcel);
        parcel.recycle();
        assertEquals(7, value.b());
        assertEquals("test.OTHER", value.c().getAction());

        Parcel overrun = Parcel.obtain();
        object = SafeParcelWriter.beginObjectHeader(overrun);
        SafeParcelWriter.writeInt(overrun, 1, 1);
        overrun.writeInt((8 << 16) | 9); // field 9 says 8 bytes, but the object ends here
        // The object size is fixed here, so the long written next lies outside the object although
        // the parcel holds the bytes.
        SafeParcelWriter.finishObjectHeader(overrun, object);
        overrun.writeLong(0);
        overrun.setDataPosition(0);
        try {
            new z().createFromParcel(overrun);
            fail("overrun read");
        } catch (SafeParcelReader.ParseException e) {
            // The message is checked so a different parse error does not pass the test.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Overread allowed size end="));
        } finally {
            overrun.recycle();
        }
    }

    @Test
    public void requestsGoOnTheAppsOneVolleyQueue() throws Exception {
        AppControllerVolley app = AppControllerVolley.getInstance();
        // getInstance is expected to return the running Application object itself.
        assertSame(RuntimeEnvironment.getApplication(), app);
        RequestQueue queue = app.getRequestQueue();
        assertSame(queue, app.getRequestQueue());
        // A one-element array lets the listener lambdas store a result, since captured locals must
        // be effectively final.
        String[] answer = new String[1];
        StringRequest news = new StringRequest(Request.Method.GET, "http://" + app.getString(R.string.domain) + "/GetNews?UID=9000000002",
                response -> answer[0] = response, error -> answer[0] = "error " + error);
        // An empty tag is expected to fall back to AppControllerVolley.TAG, as the next assertion
        // checks.
        app.addToRequestQueue(news, "");
        assertEquals(AppControllerVolley.TAG, news.getTag());
        waitFor(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("<NEWS>IMPS money transfer"));
        StringRequest tagged = new StringRequest("http://" + app.getString(R.string.domain) + "/GetNews", r -> { }, e -> { });
        app.addToRequestQueue(tagged, "news");
        assertEquals("news", tagged.getTag());
        // Cancelling by tag drops the second request so its empty listeners never matter after the
        // test.
        queue.cancelAll("news");
    }
}
