/*
 * Shows, in a list, the users the server returns for the account held in the login session.
 * onViewCreated reads the stored user id, builds the request URL and starts UserFetchTask, which
 * downloads and parses the XML on a background thread. The task then hands the User list back on
 * the main thread, where it becomes the adapter of userList, so that field is assigned before the
 * task starts and read only when it ends.
 */
package com.jalvavik.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalvavik.R;
import com.jalvavik.activity.MainActivity;
import com.jalvavik.adapter.UserListAdapter;
import com.jalvavik.model.SessionManager;
import com.jalvavik.model.User;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The users under the logged-in distributor.
 */
public class UserTabFragment extends Fragment {
    ListView userList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_one, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userList = (ListView) view.findViewById(R.id.list1);
        // With no stored session the id is null, and string concatenation writes it into the URL
        // as the text null.
        String userId = new SessionManager(getActivity().getApplicationContext()).getUserDetails().get("userid");
        new UserFetchTask().execute("http://" + getResources().getString(R.string.domain)
                + "/userListMobileApps?ID=" + userId);
    }

    private class UserFetchTask extends AsyncTask<String, Void, ArrayList<User>> {

        @Override
        protected ArrayList<User> doInBackground(String... paths) {
            ArrayList<User> users = new ArrayList<User>();
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new URL(paths[0]).openConnection().getInputStream());
                NodeList nodes = doc.getElementsByTagName("ITEM");
                for (int i = 0; i < nodes.getLength(); i++) {
                    // Each ITEM element becomes one User, built from its first USERID, NAME,
                    // MOBILE and BALANCE child.
                    Element element = (Element) nodes.item(i);
                    User user = new User();
                    user.setUserId(MainActivity.getElementText((Element) element.getElementsByTagName("USERID").item(0)));
                    user.setName(MainActivity.getElementText((Element) element.getElementsByTagName("NAME").item(0)));
                    user.setMobile(MainActivity.getElementText((Element) element.getElementsByTagName("MOBILE").item(0)));
                    user.setBalance(MainActivity.getElementText((Element) element.getElementsByTagName("BALANCE").item(0)));
                    users.add(user);
                }
            } catch (Exception e) {
                // Any failure (network, parse or cast) stops the loop, but the users added so far
                // are still returned, so a failed fetch gives an empty or partial list rather than
                // null.
                e.printStackTrace();
            }
            return users;
        }

        @Override
        protected void onPostExecute(ArrayList<User> users) {
            super.onPostExecute(users);
            // The fragment may be detached by the time the download ends; getActivity() is then
            // null and no adapter is set.
            if (getActivity() != null) {
                userList.setAdapter(new UserListAdapter(getActivity(), users));
            }
        }
    }
}
