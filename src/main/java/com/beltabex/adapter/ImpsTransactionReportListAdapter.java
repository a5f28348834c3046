/*
 * List adapter that shows one card for each Remittance. Each getView inflates a row, binds this
 * adapter's own view fields to that row, fills eleven text views and picks a status icon. The
 * row's button starts a background task that fetches an XML status for the row's receipt id and
 * collects the STATUS and MESSAGE of each UPDATETRANSACTION element into a list. On the UI thread
 * the first status is stored in the Remittance, the list is refreshed, and the first message is
 * shown as a toast. The shared loader is shown while the request runs.
 */
package com.beltabex.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.beltabex.AppResources;
import com.beltabex.beneficiary.Remittance;
import com.beltabex.payment.RemitterCheckTask;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ImpsTransactionReportListAdapter  extends BaseAdapter {

    Activity activity;
    ArrayList<Remittance>transactions;
    /**
     * The order of these ids fixes the list indexes that getView uses: 0 is the user name and 10
     * is the bank transaction id.
     */
    @BindViews({AppResources.ViewIds.textusername, AppResources.ViewIds.txtaccno, AppResources.ViewIds.txtbenname,
            AppResources.ViewIds.txtbenmobile, AppResources.ViewIds.txtopenbal, AppResources.ViewIds.txtamt,
            AppResources.ViewIds.txtcharge, AppResources.ViewIds.txtclosbal, AppResources.ViewIds.txtdatetime,
            AppResources.ViewIds.txtreceitid, AppResources.ViewIds.txtbanktid})
    List<TextView> textViews;
    @BindView(AppResources.ViewIds.status)
    ImageView imageView;
    @BindView(AppResources.ViewIds.btnupdate)
    Button button;
    /**
     * Passed in by the caller and shared by every row; each update task shows it before the
     * request and hides it afterwards.
     */
    AVLoadingIndicatorView  loader;


    @Override
    public int getCount() {
        return transactions.size();
    }

    @Override
    public Object getItem(int position) {
        return transactions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    LayoutInflater inflater;


    public ImpsTransactionReportListAdapter(Activity activity, ArrayList<Remittance> transactions, AVLoadingIndicatorView loader) {
        this.activity=activity;
        this.transactions=transactions;
        this.loader=loader;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        inflater= (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Log.d("username","test");

        // convertView is not reused: every call inflates a new row.
        convertView=inflater.inflate(AppResources.LayoutIds.activity_imps_transaction_list,parent,false);
        // Binds this adapter's fields to the new row, so textViews, imageView and button refer to
        // that row while the rest of this method runs.
        ButterKnife.bind(this,convertView);

        // Each index matches the position of its id in the @BindViews list above.
        textViews.get(0).setText("User Name: "+transactions.get(position).getUserName());
        textViews.get(1).setText("Account No: "+transactions.get(position).getAccountNumber());
        textViews.get(2).setText("Beneficiary Name: "+transactions.get(position).getAccountName());
        textViews.get(3).setText("Beneficiary Mobile: "+transactions.get(position).getMobile());
        textViews.get(4).setText("Opening Balance: "+transactions.get(position).getOpeningBalance());
        textViews.get(5).setText("Amount: "+transactions.get(position).getAmount());
        textViews.get(6).setText("Charge: "+transactions.get(position).getCharge());
        textViews.get(7).setText("Closing Balance: "+transactions.get(position).getClosingBalance());
        textViews.get(8).setText("DateTime: "+transactions.get(position).getDateTime());
        textViews.get(9).setText("Receipt: "+transactions.get(position).getReceiptId());
        textViews.get(10).setText("Bank T.Id: "+transactions.get(position).getBankTransactionId());

        Log.d("stat",transactions.get(position).getStatus());

        Log.d("stat",String.valueOf(transactions.get(0).getStatus().equalsIgnoreCase("success")));
        // The status is compared without case: FAILED shows a cross, PENDING shows the pending
        // icon, and any other text, such as "success", shows a tick.
        if(transactions.get(position).getStatus().equalsIgnoreCase("FAILED"))
       {
           imageView.setImageResource(AppResources.DrawableIcons.cross);
       }
        else if(transactions.get(position).getStatus().equalsIgnoreCase("PENDING"))
        {
            imageView.setImageResource(AppResources.DrawableIcons.pending);

        }
        else
        {
            imageView.setImageResource(AppResources.DrawableIcons.tick);

        }



        // The listener is attached to this row's button and keeps position, so the task updates
        // the same Remittance.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AsyncTask<Void,Void,ArrayList<String>>asyncTask=new AsyncTask<Void, Void, ArrayList<String>>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        loader.setVisibility(View.VISIBLE);
                    }

                    // Called from doInBackground off the UI thread. It returns a flat list of
                    // pairs [status1, message1, status2, message2, ...], and an empty list if the
                    // request or the parsing fails, because every exception is caught.
                    protected ArrayList<String>  loadStatus(Void... params) {
                        ArrayList<String>arrayList=new ArrayList<>();
                        try {

                            try {

                                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                                // Refuse DTDs where the parser supports it, so external entities are never resolved
                                try {
                                    documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                                } catch (ParserConfigurationException ignored) {
                                }
                                DocumentBuilder documentBuilder;
                                documentBuilder = documentBuilderFactory.newDocumentBuilder();
                                // The query uses the row's receipt id, the same value shown as
                                // "Receipt" on the card.
                                URL url = new URL("http://transfers.example//updateTransactionStatusAndroid?clientId=" + transactions.get(position).getReceiptId());
                                Document document = documentBuilder.parse(url.openConnection().getInputStream());
                                NodeList nodes = document.getElementsByTagName("UPDATETRANSACTION");
                                Log.e("nodes Length",String.valueOf(nodes.getLength()));

                                // Each UPDATETRANSACTION element adds two entries, status then
                                // message, so the pairs stay in step.
                                for (int i = 0; i < nodes.getLength(); i++) {
                                    Node node = nodes.item(i);

                                    Element e = (Element) node;

                                    // getElementText from RemitterCheckTask extracts the text of
                                    // the first STATUS child; MESSAGE below is read the same way.
                                    String status = RemitterCheckTask.getElementText((Element) e.getElementsByTagName("STATUS").item(0));
                                    Log.e("status",status);
                                   arrayList.add(status);
                                    String message=RemitterCheckTask.getElementText((Element) e.getElementsByTagName("MESSAGE").item(0));
                                    arrayList.add(message);

                                }


                            } catch (SAXException e) {
                                e.printStackTrace();

                            } catch (IOException e) {
                                e.printStackTrace();

                            } catch (ParserConfigurationException e) {
                                e.printStackTrace();

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        } catch (Throwable ignored) {

                        }
                        // Reached after any caught error as well, so onPostExecute always gets a
                        // list and never null.
                        return arrayList;
                    }




                    // Runs on the UI thread through onPostExecute. With ["SUCCESS","Updated"], the
                    // row's status becomes SUCCESS, notifyDataSetChanged redraws the row with a
                    // tick, and "Updated" is shown as a toast. A list with fewer than two entries
                    // only hides the loader.
                    protected void showStatus(ArrayList<String> arrayList) {
                        super.onPostExecute(arrayList);
                        if(loader!=null)
                            loader.setVisibility(View.INVISIBLE);
                        if(arrayList.size()>1) {
                            transactions.get(position).setStatus(arrayList.get(0));
                            notifyDataSetChanged();
                            Toast.makeText(activity, arrayList.get(1), Toast.LENGTH_SHORT).show();
                        }



                    }


                    @Override
                    protected ArrayList<String> doInBackground(Void[] params) {
                        // Delegates to loadStatus; onPostExecute below likewise delegates to
                        // showStatus.
                        return loadStatus(params);
                    }

                    @Override
                    protected void onPostExecute(ArrayList<String> arrayList) {
                        showStatus(arrayList);
                    }
                };
                // Each tap starts a new task, and taps are not blocked while a request is still
                // running.
                asyncTask.execute();


            }
        });


        return convertView;
    }
}
