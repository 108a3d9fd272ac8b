/*
 * Sends the app's requests to the server and turns the JSON replies into shared state for the
 * screens. Each request method builds a path, some of them prefixed with the current language
 * code, picks an HTTP method and passes the JSON parameter to APIClient along with a TagMethode
 * value. The constructor registers the single instance on the default EventBus, so onMessageEvent
 * receives each MessageEvent on the main thread and routes it by tag to a handler. Handlers parse
 * the body with org.json and Gson. They then refill the public lists and aboutUs, store tokens,
 * flags and users through SharedPreference, or start an activity. Screens read these fields after
 * the matching reply is handled, and listResultResponse holds the status written by the last
 * handler that touched it.
 */
package com.eltavan.ish7anli.Data.Remote;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Data.Models.AboutUs;
import com.eltavan.ish7anli.Data.Models.City;
import com.eltavan.ish7anli.Data.Models.CustomerOffer;
import com.eltavan.ish7anli.Data.Models.NewOfferCaptin;
import com.eltavan.ish7anli.Data.Models.Notifcation;
import com.eltavan.ish7anli.Data.Models.Offers;
import com.eltavan.ish7anli.Data.Models.ResultResponse;
import com.eltavan.ish7anli.Data.Models.User;
import com.eltavan.ish7anli.Helper.RequestType;
import com.eltavan.ish7anli.Helper.ResponseStatus;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.MessageEvent;
import com.eltavan.ish7anli.R;
import com.eltavan.ish7anli.UIActivity.ChooseTypeCaptinActivity;
import com.eltavan.ish7anli.UIActivity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataClient {

    public static final String TAG = "DataClient ";
    /**
     * Created lazily by the first getInstance call and reused afterwards, so the Context given
     * that first time is the one every later request and handler works with.
     */
    private static DataClient dataClientInstance = null;
    /**
     * Used to reach APIClient and SharedPreference, to load string resources for toasts and to
     * start activities from inside the handlers.
     */
    private Context context;
    /**
     * Assigned by handleGetCity, handleInfoCompany, handleLoginCustomer and
     * handleActiveCodeCaptin. The other handlers declare a local of the same name instead, so this
     * field keeps the object built by whichever of those four ran last.
     */
    ResultResponse mResultResponse = null;
    /**
     * Outcome of the latest handled reply. Every handler that writes it clears it first and then
     * adds at most one entry, so after a reply it holds zero or one item. It stays empty when
     * parsing throws before the add, for example when a reply lacks "message".
     */
    public List<ResultResponse> listResultResponse = new ArrayList<>();
    /**
     * Refilled by handleGetCustomerOffer from the "data" array of a GetOffer_Customer reply, in
     * array order.
     */
    public List<CustomerOffer> listCustomerOffer = new ArrayList<>();
    /**
     * Shared by the GetOfferCaptin, FilterOffer and GetMyOffer replies through
     * handleGetCaptinOffer, so it holds the items of whichever of the three was handled last.
     */
    public List<Offers> listOfferCaptin = new ArrayList<>();
    /**
     * Refilled by handleGetOfferUser from GetOfferUser replies, one Offers object per array
     * element.
     */
    public List<Offers> listOfferUser = new ArrayList<>();
    /**
     * Refilled by handleGetCity; it stays empty after a Success reply whose status parses as
     * false.
     */
    public List<City> listCity = new ArrayList<>();
    /**
     * Written by handleNEwGetOfferCaptin for both Customer_OfferCaptinNEw and FillterOrder
     * replies, so a later reply of either kind replaces the earlier one's items.
     */
    public List<NewOfferCaptin> listNewOfferCaptin = new ArrayList<>();
    /**
     * Refilled by handleGetActiveCaptinOrder and emptied by any reply to getActiveOrderCaptin,
     * including a failed one.
     */
    public List<NewOfferCaptin> listActiveOrderCaptin = new ArrayList<>();
    /**
     * Refilled by handleGetArchiveCaptinOrder, which also clears it before looking at the response
     * status.
     */
    public List<NewOfferCaptin> listArchiveOrderCaptin = new ArrayList<>();
    /**
     * Refilled by handleGetLastOrder from last_offer replies, using the same NewOfferCaptin model
     * as the captain lists.
     */
    public List<NewOfferCaptin> listLastOrderUser = new ArrayList<>();
    /**
     * Refilled by handleGetNotifcation from the "data" array of a Notifcation reply.
     */
    public List<Notifcation> listNotifcation = new ArrayList<>();
   /**
    * Set by handleInfoCompany and replaced with a new object by handleGetTermCondation, so it
    * reflects whichever of the two ran last. It stays null until handleGetTermCondation handles a
    * Success reply or handleInfoCompany parses at least one array element.
    */
   public AboutUs aboutUs;
    /**
     * Static language code read from SharedPreference in the constructor and on every getInstance
     * call. Localized paths use the value from the most recent getInstance call, not a value read
     * at the moment the request is sent.
     */
    static String lang = "";


    /**
     * Registering with EventBus here is what lets onMessageEvent receive replies. The constructor
     * runs only once through getInstance, so the instance is registered only once.
     */
    private DataClient(Context context) {
        this.context = context;
        lang = SharedPreference.getInstance(context).getLang();
        EventBus.getDefault().register(this);
    }

    /**
     * Returns the one shared instance and re-reads the language on each call, so calling
     * getInstance after the language changes updates the prefix for the next localized request.
     * After the first call the context argument is used only to read the language; it never
     * replaces the stored context.
     */
    public static DataClient getInstance(Context context) {
        if (dataClientInstance == null) {
            dataClientInstance = new DataClient(context);
        }
        lang = SharedPreference.getInstance(context).getLang();
        return dataClientInstance;
    }

    /**
     * POSTs the JSON parameter as the body. The IDentyFire tag routes the reply to handleIdentity,
     * which records only status and message.
     */
    public void SendIdentyFire(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("identity_customer",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.IDentyFire);
    }
    public void PostNotifcation(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("post_notification",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.PostNotifcation);
    }

    public void loginCustomer(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("customer_login",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.loginCustomer);
    }

    /**
     * The reply goes to handleLoginCaptin, which stores the access token and sets the captain
     * login flag.
     */
    public void loginCaptin(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("captain_login",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.loginCaptin);
    }

    /**
     * The reply goes to handleActiveCodeCustomer, which either shows a toast or stores the token
     * and restarts MainActivity. It writes nothing to listResultResponse, so callers cannot check
     * that list for this request.
     */
    public void ActiveCodeCustomer(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("customer_activate",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.ActiveCodeCustomer);
    }

    /**
     * PATCHes the same captain_profile/update path as UpdateUserCaptin. Its own tag sends the
     * reply to handleChooseTypeCaptin, which records the outcome but does not send the profile
     * refresh that handleUpdateCaptin sends.
     */
    public void ChooseTypeCaptin(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("captain_profile/update",
                Request.Method.PATCH, RequestType.jsonObject, jsonParameter, TagMethode.ChooseTypeCaptin);
    }

    /**
     * Localized path: with lang "en" this requests "en/info". handleInfoCompany keeps only the
     * last element of the reply's "data" array, in aboutUs.
     */
    public void getInfo(String jsonParameter) {
        APIClient.getInstance(context).sentRequest(lang + "/info",
                Request.Method.GET, RequestType.jsonObject, jsonParameter, TagMethode.InfoCompany);

    }



    /**
     * handleGetProfileAndAddresess stores the reply's "data" object as the customer User in
     * SharedPreference, without writing a status entry.
     */
    public void getProfileAndAddreses(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("customer_profile",
                Request.Method.GET, RequestType.jsonObject, jsonParameter, TagMethode.GetProfileAndAddresses);

    }

    /**
     * On success handleActiveCodeCaptin stores the token, sets the captain login and active flags
     * and opens ChooseTypeCaptinActivity. It records the outcome in listResultResponse in every
     * case.
     */
    public void ActiveCodeCaptin(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("captain_activate",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.ActiveCodeCaptin);
    }

    /**
     * The addAddresCaptin reply is parsed by handleAddressesCustomer, the same handler as the
     * customer address request, so both write status and message into listResultResponse in the
     * same way.
     */
    public void AddAddressCaptin(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("captain_address",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.addAddresCaptin);
    }

    /**
     * The reply is read by handleAddressesCustomer into a single status-and-message entry.
     */
    public void AddAddressCustomer(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("customer_address",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.AddAddressCoustomer);
    }

    /**
     * handleRegisterCaptin saves each User found in the reply's "data" array as the captain user.
     */
    public void RegisterCaptin(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("captain_register",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.RegisterCaptin);
    }


    /**
     * UpdateCustomerImage and UpdateCustomerInfo PATCH the same path. Only the tag differs, and it
     * lets onMessageEvent pass their replies to handleUpdateImage or handleUpdateInfoUser
     * respectively.
     */
    public void UpdateCustomerImage(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("customer_profile/update",
                Request.Method.PATCH, RequestType.jsonObject, jsonParameter, TagMethode.UpdateImage);
    }

    public void UpdateCustomerInfo(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("customer_profile/update",
                Request.Method.PATCH, RequestType.jsonObject, jsonParameter, TagMethode.UpdateInfoUser);
    }

    /**
     * handleAddOfferCustomer records the server's status and message for the new offer.
     */
    public void AddOfferCustomer(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("customer_offer",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.AddOfferCustomer);
    }

    /**
     * Localized. Filtered results go through handleGetCaptinOffer and replace listOfferCaptin, the
     * same list that getOfferCaptin and getMyOfferCaptin fill.
     */
    public void FilterOffer(String jsonParameter) {
        APIClient.getInstance(context).sentRequest(lang +"/filter_offer",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.FilterOffer);
    }

    /**
     * Localized. Filtered orders land in listNewOfferCaptin, the same list that
     * GetCustomerOfferCaptinNew fills.
     */
    public void FilterOrder(String jsonParameter) {
        APIClient.getInstance(context).sentRequest(lang +"/filter_order",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.FillterOrder);
    }

    /**
     * Builds the path lang + "/customer_user_offer". The reply refills listCustomerOffer only when
     * its status parses as true.
     */
    public void getOfferCustomer(String jsonParameter) {
        APIClient.getInstance(context).sentRequest(lang + "/customer_user_offer",
                Request.Method.GET, RequestType.jsonObject, jsonParameter, TagMethode.GetOffer_Customer);
    }

    /**
     * The address id is a path segment, so id 12 gives "customer_address/12/delete". No body is
     * sent with the DELETE.
     */
    public void DeleteAddresses(int id) {
        APIClient.getInstance(context).sentRequest("customer_address/" + id + "/delete",
                Request.Method.DELETE, RequestType.jsonObject, null, TagMethode.DeleteAddresses);
    }

    /**
     * Same shape as DeleteAddresses under the captain_address path, so id 12 gives
     * "captain_address/12/delete".
     */
    public void DeleteAddressesCaptin(int id) {
        APIClient.getInstance(context).sentRequest("captain_address/" + id + "/delete",
                Request.Method.DELETE, RequestType.jsonObject, null, TagMethode.DeleteAddressesCaptin);
    }

    /**
     * type becomes a path segment between the language and the endpoint: lang "en" with type "x"
     * gives "en/x/captain_offer".
     */
    public void getOfferCaptin(String jsonParameter,String type) {
        APIClient.getInstance(context).sentRequest(lang +"/"+type+"/captain_offer",
                Request.Method.GET, RequestType.jsonObject, jsonParameter, TagMethode.GetOfferCaptin);
    }
    /**
     * Shares handleGetCaptinOffer and listOfferCaptin with getOfferCaptin and FilterOffer.
     */
    public void getMyOfferCaptin(String jsonParameter) {
        APIClient.getInstance(context).sentRequest(lang +"/my_offer_captain",
                Request.Method.GET, RequestType.jsonObject, jsonParameter, TagMethode.GetMyOffer);
    }

    /**
     * Path follows the same pattern as getOfferCaptin: lang "en" with type "x" gives
     * "en/x/new_offer". The result goes to listOfferUser.
     */
    public void getOfferUser(String jsonParameter,String type) {
        APIClient.getInstance(context).sentRequest(lang +"/"+type+"/new_offer",
                Request.Method.GET, RequestType.jsonObject, jsonParameter, TagMethode.GetOfferUser);
    }

    /**
     * handleChooseCaptin records the status and message of the captain choice.
     */
    public void ChooseCaptin(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("choose_captain",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.ChooseCaptin);
    }

    /**
     * Localized. The reply refills listCity.
     */
    public void GetCity(String jsonParameter) {
        APIClient.getInstance(context).sentRequest(lang + "/city",
                Request.Method.GET, RequestType.jsonObject, jsonParameter, TagMethode.GetCity);
    }

    /**
     * Localized. handleGetTermCondation replaces aboutUs with a new object that holds only the
     * terms text.
     */
    public void GetTerm_And_Condation(String jsonParameter) {
        APIClient.getInstance(context).sentRequest(lang + "/terms_and_conditions",
                Request.Method.GET, RequestType.jsonObject, jsonParameter, TagMethode.GetCondation);
    }

    /**
     * Localized. handleNEwGetOfferCaptin refills listNewOfferCaptin.
     */
    public void GetCustomerOfferCaptinNew(String jsonParameter) {
        APIClient.getInstance(context).sentRequest(lang +"/customer_offer",
                Request.Method.GET, RequestType.jsonObject, jsonParameter, TagMethode.Customer_OfferCaptinNEw);
    }
    /**
     * The UpdateOrder tag is routed to handleIdentity, which reads only status and message.
     */
    public void UpdateOrder(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("update-customer-offer",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.UpdateOrder);
    }

    /**
     * handleAddPid records the status and message of the bid.
     */
    public void Add_Pid(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("bid_offer",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.Add_Pid);
    }
    /**
     * POSTs to the same bid_offer path as Add_Pid. The SendPhone tag is what sends its reply to
     * handleSendPhone instead of handleAddPid.
     */
    public void SendPhoneNumber(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("bid_offer",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.SendPhone);
    }

    /**
     * handleResetPassword records status and message.
     */
    public void reset_password(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("reset_password",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.resetPassword);
    }

    /**
     * handleForgetPassword records status and message.
     */
    public void ForgetPassword(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("forget_password",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.ForgetPassword);
    }

    /**
     * Localized. handleGetActiveCaptinOrder refills listActiveOrderCaptin.
     */
    public void getActiveOrderCaptin(String jsonParameter) {
        APIClient.getInstance(context).sentRequest(lang +"/active_order",
                Request.Method.GET, RequestType.jsonObject, jsonParameter, TagMethode.ActiveCaptin);

    }

    /**
     * handleRecivedOffer records status and message.
     */
    public void ReceivedOffer(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("received_offer",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.Recived);
    }

    /**
     * The SentDeliveredHanded tag routes the reply to handleDeliverdOffer.
     */
    public void delivery_offer(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("delivery_offer"
                , Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.SentDeliveredHanded);
    }

    /**
     * Localized. handleGetArchiveCaptinOrder refills listArchiveOrderCaptin.
     */
    public void getArchive(String jsonParameter) {
        APIClient.getInstance(context).sentRequest(lang +"/archive_order",
                Request.Method.GET, RequestType.jsonObject, jsonParameter, TagMethode.GetArchive);
    }

    /**
     * Localized. handleGetLastOrder refills listLastOrderUser.
     */
    public void getLastOffer(String jsonParameter) {
        APIClient.getInstance(context).sentRequest(lang +"/last_offer",
                Request.Method.GET, RequestType.jsonObject, jsonParameter, TagMethode.GetLastOffer);
    }

    /**
     * DeleteOffer and DeleteMyOffer POST to different paths but share handleDeleteOffer, so each
     * writes the same kind of status entry.
     */
    public void DeleteOffer(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("cancel_offer",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.DeleteOffer);
    }


    public void DeleteMyOffer(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("cancel_my_offer",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.DeleteMyOffer);
    }



    /**
     * handleRateOrder records status and message.
     */
    public void RateOrder(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("captain_rate",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.rateOrder);
    }

    /**
     * handleAddOfferCaptin records status and message.
     */
    public void AddOfferCaptin(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("captain_offer",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.AddOfferCaptin);
    }


    /**
     * Also called with null by handleUpdateCaptin after a profile update. handleGetProfileCaptin
     * then stores the fresh captain User.
     */
    public void getUserCaptin(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("captain_profile",
                Request.Method.GET, RequestType.jsonObject, jsonParameter, TagMethode.UserCaptin);
    }

    /**
     * handleUpdateCaptin records the result and then sends getUserCaptin to refresh the stored
     * captain.
     */
    public void UpdateUserCaptin(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("captain_profile/update",
                Request.Method.PATCH, RequestType.jsonObject, jsonParameter, TagMethode.UpdateUserCaptin);
    }

    /**
     * handleGetNotifcation refills listNotifcation.
     */
    public void getNotifcation(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("notifications",
                Request.Method.GET, RequestType.jsonObject, jsonParameter, TagMethode.Notifcation);
    }

    public void getInfoCompany(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("notifications",
                Request.Method.GET, RequestType.jsonObject, jsonParameter, TagMethode.Notifcation);
    }

      /**
       * handleConnectUS records status and message.
       */
      public void ConnectUS(String jsonParameter) {
        APIClient.getInstance(context).sentRequest("connect_us",
                Request.Method.POST, RequestType.jsonObject, jsonParameter, TagMethode.Connect);
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the UI thread, which the handlers rely on for
     * Toast, startActivity and changes to the lists the screens read. Several tags share a
     * handler: captain offers, new offers, deletions, address adds, and identity with update
     * order. Tags that share a list overwrite each other's results. An event whose tag is not
     * listed here is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        // ActiveCodeCustomer is tested in its own if before the else-if chain. An event with that
        // tag matches none of the branches below, so still at most one handler runs per event.
        if (event.getTag() == TagMethode.ActiveCodeCustomer) {
            handleActiveCodeCustomer(event);
        }
        if (event.getTag() == TagMethode.ActiveCodeCaptin) {
            handleActiveCodeCaptin(event);
        } else if (event.getTag() == TagMethode.AddAddressCoustomer) {
            handleAddressesCustomer(event);
        } else if (event.getTag() == TagMethode.addAddresCaptin) {
            // The captain address-add reply reuses the customer address handler.
            handleAddressesCustomer(event);
        } else if (event.getTag() == TagMethode.GetProfileAndAddresses) {
            handleGetProfileAndAddresess(event);
        } else if (event.getTag() == TagMethode.AddOfferCustomer) {
            handleAddOfferCustomer(event);
        } else if (event.getTag() == TagMethode.GetOffer_Customer) {
            handleGetCustomerOffer(event);
        } else if (event.getTag() == TagMethode.DeleteAddresses) {
            handleDeleteAddresses(event);
        } else if (event.getTag() == TagMethode.GetOfferCaptin) {
            handleGetCaptinOffer(event);
        } else if (event.getTag() == TagMethode.FilterOffer) {
            // FilterOffer and GetMyOffer replies are parsed exactly like GetOfferCaptin into
            // listOfferCaptin.
            handleGetCaptinOffer(event);
        }else if (event.getTag() == TagMethode.GetMyOffer) {
            handleGetCaptinOffer(event);
        }

        else if (event.getTag() == TagMethode.GetOfferUser) {
            handleGetOfferUser(event);
        } else if (event.getTag() == TagMethode.UpdateImage) {
            handleUpdateImage(event);
        } else if (event.getTag() == TagMethode.ChooseCaptin) {
            handleChooseCaptin(event);
        } else if (event.getTag() == TagMethode.UpdateInfoUser) {
            handleUpdateInfoUser(event);
        } else if (event.getTag() == TagMethode.loginCaptin) {
            handleLoginCaptin(event);
        } else if (event.getTag() == TagMethode.GetCity) {
            handleGetCity(event);
        } else if (event.getTag() == TagMethode.Customer_OfferCaptinNEw) {
            handleNEwGetOfferCaptin(event);
        }
        else if (event.getTag() == TagMethode.FillterOrder) {
            // Filtered orders use the same parser and list as Customer_OfferCaptinNEw.
            handleNEwGetOfferCaptin(event);
        }
        else if (event.getTag() == TagMethode.Add_Pid) {
            handleAddPid(event);
        } else if (event.getTag() == TagMethode.ActiveCaptin) {
            handleGetActiveCaptinOrder(event);
        } else if (event.getTag() == TagMethode.Recived) {
            handleRecivedOffer(event);
        } else if (event.getTag() == TagMethode.SentDeliveredHanded) {
            handleDeliverdOffer(event);
        } else if (event.getTag() == TagMethode.GetArchive) {
            handleGetArchiveCaptinOrder(event);
        } else if (event.getTag() == TagMethode.GetLastOffer) {
            handleGetLastOrder(event);

        } else if (event.getTag() == TagMethode.DeleteOffer) {
            handleDeleteOffer(event);
        }
        else if (event.getTag() == TagMethode.DeleteMyOffer) {
            // Both delete tags share handleDeleteOffer.
            handleDeleteOffer(event);
        }


        else if (event.getTag() == TagMethode.rateOrder) {
            handleRateOrder(event);
        } else if (event.getTag() == TagMethode.AddOfferCaptin) {
            handleAddOfferCaptin(event);
        } else if (event.getTag() == TagMethode.RegisterCaptin) {
            handleRegisterCaptin(event);
        } else if (event.getTag() == TagMethode.UserCaptin) {
            handleGetProfileCaptin(event);
        } else if (event.getTag() == TagMethode.UpdateUserCaptin) {
            handleUpdateCaptin(event);
        } else if (event.getTag() == TagMethode.Notifcation) {
            handleGetNotifcation(event);
        } else if (event.getTag() == TagMethode.SendPhone) {
            handleSendPhone(event);
        } else if (event.getTag() == TagMethode.resetPassword) {
            handleResetPassword(event);
        } else if (event.getTag() == TagMethode.ChooseTypeCaptin) {
            handleChooseTypeCaptin(event);
        } else if (event.getTag() == TagMethode.Connect) {
            handleConnectUS(event);
        } else if (event.getTag() == TagMethode.InfoCompany) {
            handleInfoCompany(event);
        } else if (event.getTag() == TagMethode.ForgetPassword) {
            handleForgetPassword(event);
        } else if (event.getTag() == TagMethode.IDentyFire) {
            handleIdentity(event);

        } else if (event.getTag() == TagMethode.GetCondation) {
            handleGetTermCondation(event);

        }
        else if (event.getTag() == TagMethode.UpdateOrder) {
            // UpdateOrder replies reuse handleIdentity, which reads only status and message.
            handleIdentity(event);

        }
    }

    /**
     * Creates a new AboutUs before parsing. A Success reply without "data" or without the terms
     * key therefore leaves aboutUs as a fresh object with no terms set, not the previous one. It
     * writes no listResultResponse entry.
     */
    private void handleGetTermCondation(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                aboutUs=new AboutUs();
                Log.d("handleGetTermCondation", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                JSONObject dataJSONObject = jsonObject.getJSONObject("data");
                aboutUs.setTerms_andـconditions(""+dataJSONObject.getString("terms_and\u0640conditions"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Pattern that most handlers below repeat: on a Success response, clear listResultResponse,
     * parse the body and add one ResultResponse. Clearing happens only on Success, so a failed
     * request leaves the previous entry in place.
     */
    private void handleIdentity(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                Log.d("handleIdentity", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                // status is read as a string and passed to Boolean.parseBoolean, so JSON true or
                // "TRUE" give true while 1 or "yes" give false.
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                // getString throws when "message" is absent. The exception skips the add below and
                // leaves the list empty.
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Same status-and-message parse as handleIdentity, applied to forget_password replies.
     */
    private void handleForgetPassword(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                Log.d("fogetpassword", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Both lists are cleared before parsing, so a Success reply whose status parses false leaves
     * listCity empty rather than holding earlier cities. Unlike most handlers, it does not read
     * "message".
     */
    private void handleGetCity(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                listCity.clear();
                Log.d("city :", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                listResultResponse.add(mResultResponse);
                // "data" is read only when status parsed as true. For example, status "true" with
                // three array elements yields three City entries in array order.
                if (mResultResponse.getStatus()) {
                    JSONArray dataJSONArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataJSONArray.length(); i++) {
                        Gson gson = new Gson();
                        // Each element is turned back into a string and mapped onto City by Gson.
                        // Gson reports a malformed element with its own unchecked exception, which
                        // the JSONException catch below does not handle.
                        City city = gson.fromJson(dataJSONArray
                                .get(i).toString(), City.class);
                        listCity.add(city);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Stores the token and the customer User. Because both JSON reads come before the add, a
     * missing token field leaves listResultResponse empty.
     */
    private void handleLoginCustomer(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                JSONObject jsonObject = new JSONObject(event.getData());
                mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));

                // Joins token_type, a space and access_token: "Bearer" and "abc" give "Bearer
                // abc". The token is saved whatever the parsed status value.
                SharedPreference.getInstance(context).setToken(
                        jsonObject.getString("token_type") + " "
                                + jsonObject.getString("access_token"));
                listResultResponse.add(mResultResponse);

                // Runs after the add, so a reply without a "data" object keeps its status entry
                // but does not update the stored user.
                JSONObject dataJSONObject = jsonObject.getJSONObject("data");
                Gson gson = new Gson();
                User user = gson.fromJson(dataJSONObject.toString(), User.class);
                SharedPreference.getInstance(context).setUser(user);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears and records status without reading "message". aboutUs is filled from "data" only when
     * that status parses as true.
     */
    private void handleInfoCompany(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                Log.d("about US", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                listResultResponse.add(mResultResponse);

                if (mResultResponse.getStatus()) {
                    JSONArray dataJSONArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataJSONArray.length(); i++) {
                        Gson gson = new Gson();
                        // Every element overwrites aboutUs, so only the last array element is
                        // kept, and an empty array leaves aboutUs unchanged.
                        aboutUs = gson.fromJson(dataJSONArray
                                .get(i).toString(), AboutUs.class);
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same status-and-message parse as handleIdentity, for connect_us replies.
     */
    private void handleConnectUS(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                Log.d("connectUS", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Serves both the customer and captain address-add tags, so its entry reflects whichever add
     * was handled last.
     */
    private void handleAddressesCustomer(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                Log.d("addresses customer add", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Records the update result and then sends getUserCaptin(null) whatever the parsed status. The
     * later UserCaptin reply refreshes the stored captain through handleGetProfileCaptin.
     */
    private void handleUpdateCaptin(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                Log.d("update captin", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);
                // This refresh is skipped only when an earlier line throws, for example when the
                // reply has no "message".
                getUserCaptin(null);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Same status-and-message parse as handleIdentity, for reset_password replies.
     */
    private void handleResetPassword(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                Log.d("reset password", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * On a true status, every User in "data" is passed to setUserCaptin in turn, so with two
     * elements the second one remains stored. Nothing is stored when the status parses as false.
     */
    private void handleRegisterCaptin(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                Log.d("addresses customer add", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);
                if (mResultResponse.getStatus()) {
                    JSONArray dataJSONArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataJSONArray.length(); i++) {
                        Gson gson = new Gson();
                        User user = gson.fromJson(dataJSONArray
                                .get(i).toString(), User.class);
                        SharedPreference.getInstance(context).setUserCaptin(user);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Records the outcome of choosing the captain type. Unlike handleUpdateCaptin, it does not
     * request the profile again.
     */
    private void handleChooseTypeCaptin(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                Log.d("Choose Captin", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Records the status and message of a new captain offer.
     */
    private void handleAddOfferCaptin(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                Log.d("Add Offer Captin", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Records status and message for a received_offer reply.
     */
    private void handleRecivedOffer(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                Log.d("RecivedOffer", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Records status and message for a captain_rate reply.
     */
    private void handleRateOrder(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                Log.d("rateOrder", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Handles both cancel_offer and cancel_my_offer replies, so the entry belongs to whichever
     * cancellation was handled last.
     */
    private void handleDeleteOffer(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                Log.d("deleteOffer", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Records status and message for a delivery_offer reply.
     */
    private void handleDeliverdOffer(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                Log.d("DeliverdOffer", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Records status and message for a bid_offer reply sent with the Add_Pid tag.
     */
    private void handleAddPid(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                Log.d("pid", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Records status and message for a bid_offer reply sent with the SendPhone tag.
     */
    private void handleSendPhone(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                Log.d("send phone", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The token is stored and the login flag set whatever the status value, and "message" is not
     * read.
     */
    private void handleLoginCaptin(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {

                JSONObject jsonObject = new JSONObject(event.getData());
                listResultResponse.clear();
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));

                // If either token field is missing, getString throws here. Neither the status
                // entry nor the login flag is then written, because both come later.
                SharedPreference.getInstance(context).setToken(
                        jsonObject.getString("token_type") + " "
                                + jsonObject.getString("access_token"));
                listResultResponse.add(mResultResponse);


                SharedPreference.getInstance(context).setIsLoginCaptin(true);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records status and message for a customer profile update.
     */
    private void handleUpdateInfoUser(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
            listResultResponse.clear();
                Log.d("Update user", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records status and message for a choose_captain reply.
     */
    private void handleChooseCaptin(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                Log.d("choose captin", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Like handleAddressesCustomer but records only the status, without a message.
     */
    private void handleAddressesCaptin(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                Log.d("addresses captin add", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                listResultResponse.add(mResultResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Records status and message for a new customer offer.
     */
    private void handleAddOfferCustomer(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {

                listResultResponse.clear();
                Log.d("Add Customer Offer", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Records status and message for a profile image update.
     */
    private void handleUpdateImage(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {

                listResultResponse.clear();
                Log.d("image", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Records status and message for a customer address deletion.
     */
    private void handleDeleteAddresses(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {

                listResultResponse.clear();
                Log.d("Delete Addresses", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * On Success, listCustomerOffer is cleared before the try, so it ends up empty even if the
     * body then fails to parse. On other response statuses both lists keep their old contents.
     */
    private void handleGetCustomerOffer(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            listCustomerOffer.clear();
            try {
                listResultResponse.clear();
                listCustomerOffer.clear();
                Log.d("Get_Customer_offer", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);
                if (mResultResponse.getStatus()) {
                    JSONArray dataJSONArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataJSONArray.length(); i++) {
                        Gson gson = new Gson();

                        CustomerOffer mCustomerOffer= gson.fromJson(dataJSONArray.get(i).toString(),
                                CustomerOffer.class);
                        listCustomerOffer.add(mCustomerOffer);


                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Clears both lists only on Success, then maps each "data" element onto Notifcation when the
     * status parses as true.
     */
    private void handleGetNotifcation(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                listNotifcation.clear();
                Log.d("list notifcation", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);
                if (mResultResponse.getStatus()) {
                    JSONArray dataJSONArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataJSONArray.length(); i++) {
                        Gson gson = new Gson();

                        Notifcation mNotifcation= gson.fromJson(dataJSONArray.get(i).toString(),
                                Notifcation.class);
                        listNotifcation.add(mNotifcation);


                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears and refills listNewOfferCaptin only on Success. Like handleGetCity, it does not read
     * "message".
     */
    private void handleNEwGetOfferCaptin(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                listNewOfferCaptin.clear();
                Log.d("list new offer captin", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                listResultResponse.add(mResultResponse);
                if (mResultResponse.getStatus()) {
                    JSONArray dataJSONArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataJSONArray.length(); i++) {
                        Gson gson = new Gson();

                        NewOfferCaptin mNewOfferCaptin= gson.fromJson(dataJSONArray.get(i).toString(),
                                NewOfferCaptin.class);
                        listNewOfferCaptin.add(mNewOfferCaptin);


                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Clearing before the status check means any non-success response empties listOfferCaptin and
     * listResultResponse. Callers then find no entry rather than a stale one from an earlier
     * request. "message" is not read.
     */
    private void handleGetCaptinOffer(MessageEvent event) {

        listOfferCaptin.clear();
        listResultResponse.clear();
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                Log.d("Get_Captin_offer", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));

                listResultResponse.add(mResultResponse);
                if (mResultResponse.getStatus()) {
                    JSONArray dataJSONArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataJSONArray.length(); i++) {
                        Gson gson = new Gson();

                        Offers mOffers= gson.fromJson(dataJSONArray.get(i).toString(),
                                Offers.class);
                        listOfferCaptin.add(mOffers);


                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Clears both lists before checking the response status, like handleGetCaptinOffer. It also
     * reads "message", so a reply without one leaves both lists empty.
     */
    private void handleGetActiveCaptinOrder(MessageEvent event) {

        listActiveOrderCaptin.clear();
        listResultResponse.clear();
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                Log.d("Get_Captin_offer", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);
                if (mResultResponse.getStatus()) {
                    JSONArray dataJSONArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataJSONArray.length(); i++) {
                        Gson gson = new Gson();

                        NewOfferCaptin mNewOfferCaptin= gson.fromJson(dataJSONArray.get(i).toString(),
                                NewOfferCaptin.class);
                        listActiveOrderCaptin.add(mNewOfferCaptin);


                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same clear-first flow as handleGetActiveCaptinOrder, filling listArchiveOrderCaptin.
     */
    private void handleGetArchiveCaptinOrder(MessageEvent event) {

        listArchiveOrderCaptin.clear();
        listResultResponse.clear();
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                Log.d("Get_Captin_Archive", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);
                if (mResultResponse.getStatus()) {
                    JSONArray dataJSONArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataJSONArray.length(); i++) {
                        Gson gson = new Gson();

                        NewOfferCaptin mNewOfferCaptin= gson.fromJson(dataJSONArray.get(i).toString(),
                                NewOfferCaptin.class);
                        listArchiveOrderCaptin.add(mNewOfferCaptin);


                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same clear-first flow, filling listLastOrderUser from last_offer replies.
     */
    private void handleGetLastOrder(MessageEvent event) {

        listLastOrderUser.clear();
        listResultResponse.clear();
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                Log.d("Get_LastOrder", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));
                listResultResponse.add(mResultResponse);
                if (mResultResponse.getStatus()) {
                    JSONArray dataJSONArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataJSONArray.length(); i++) {
                        Gson gson = new Gson();

                        NewOfferCaptin mNewOfferCaptin= gson.fromJson(dataJSONArray.get(i).toString(),
                                NewOfferCaptin.class);
                        listLastOrderUser.add(mNewOfferCaptin);


                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears listOfferUser only on a Success response, so other statuses keep the previous offers
     * visible.
     */
    private void handleGetOfferUser(MessageEvent event) {

        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {
                listResultResponse.clear();
                listOfferUser.clear();

                Log.d("Get_User_offer", event.getData());
                JSONObject jsonObject = new JSONObject(event.getData());
                ResultResponse mResultResponse = new ResultResponse();
                mResultResponse.setStatus(Boolean.parseBoolean(jsonObject.getString("status")));
                mResultResponse.setMessage(jsonObject.getString("message"));

                listResultResponse.add(mResultResponse);
                if (mResultResponse.getStatus()) {
                    JSONArray dataJSONArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataJSONArray.length(); i++) {
                        Gson gson = new Gson();

                        Offers mOffers= gson.fromJson(dataJSONArray.get(i).toString(),
                                Offers.class);
                        listOfferUser.add(mOffers);


                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A reply that has a "status" key counts as a rejected code, whatever its value, and only
     * shows the valid_code toast. A reply without it must carry the token fields, which are stored
     * before the login flag is set and MainActivity is restarted. Nothing is written to
     * listResultResponse.
     */
    private void handleActiveCodeCustomer(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {

                JSONObject jsonObject = new JSONObject(event.getData());


                if (jsonObject.has("status")) {
                    Toast.makeText(context, ""+context.getResources().getString(R.string.valid_code), Toast.LENGTH_SHORT).show();

                } else {
                    SharedPreference.getInstance(context).setToken(
                            jsonObject.getString("token_type") + " "
                                    + jsonObject.getString("access_token"));
                    SharedPreference.getInstance(context).setIsLogin(true);

                    reActivity();


                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows startActivity from the stored context even when it is not an
     * Activity. FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing MainActivity, so that
     * instance comes back on top.
     */
    public void reActivity() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Clears the list and builds the result before the response status is checked. Every call
     * therefore leaves exactly one entry unless the body fails to parse, with non-success
     * responses handled by the else branch.
     */
    private void handleActiveCodeCaptin(MessageEvent event) {
        listResultResponse.clear();
        mResultResponse = new ResultResponse();
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {


                JSONObject jsonObject = new JSONObject(event.getData());
                // A reply that has a "status" key counts as a rejected code, whatever that key's
                // value is: false with "no Active", as for a non-success response. Only a reply
                // without it is true with "Active" and carries the token fields read below.
                mResultResponse.setStatus(!jsonObject.has("status"));
                mResultResponse.setMessage(jsonObject.has("status") ? "no Active" : "Active");
                listResultResponse.add(mResultResponse);


                if (jsonObject.has("status")) {
                    Toast.makeText(context, ""+context.getResources().getString(R.string.valid_code), Toast.LENGTH_SHORT).show();

                } else {
                    // If either token field is missing, this throws after the status entry was
                    // added. The login and active flags and the activity start are then skipped.
                    SharedPreference.getInstance(context).setToken(
                            jsonObject.getString("token_type") + " "
                                    + jsonObject.getString("access_token"));
                    SharedPreference.getInstance(context).setIsLoginCaptin(true);
                    SharedPreference.getInstance(context).setIsActiveCaptin(true);
                    context.startActivity(new Intent(context, ChooseTypeCaptinActivity.class));

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            // A non-success response records the same false and "no Active" result as a rejected
            // code, so callers see one outcome for both.
            mResultResponse.setStatus(false);
            mResultResponse.setMessage("no Active");
            listResultResponse.add(mResultResponse);

        }

    }


    /**
     * Checks no status field and writes no listResultResponse entry. If "data" is missing or not
     * an object, getJSONObject throws and the stored customer User stays as it was.
     */
    private void handleGetProfileAndAddresess(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {

                JSONObject jsonObject = new JSONObject(event.getData());

                Log.d("result data Profil Data", "" + event.getData());

                JSONObject dataJSONObject = jsonObject.getJSONObject("data");

                Gson gson = new Gson();

                User user = gson.fromJson(dataJSONObject.toString(), User.class);

                SharedPreference.getInstance(context).setUser(user);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same parse as handleGetProfileAndAddresess, but the User is stored as the captain. It also
     * runs after the refresh that handleUpdateCaptin requests.
     */
    private void handleGetProfileCaptin(MessageEvent event) {
        if (event.getResponseStatus() == ResponseStatus.Success) {
            try {

                JSONObject jsonObject = new JSONObject(event.getData());

                Log.d("result data Profil Data", "" + event.getData());

                JSONObject dataJSONObject = jsonObject.getJSONObject("data");

                Gson gson = new Gson();

                User user = gson.fromJson(dataJSONObject.toString(), User.class);
                SharedPreference.getInstance(context).setUserCaptin(user);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }



}
