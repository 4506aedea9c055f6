/*
 * Holds one content card shown by the app. Jackson can fill it from JSON, or one of the inject
 * methods can copy a source response into it. Each inject method replaces generalInfo and resets
 * accesslist, so a later call overwrites those shared fields, while fields it does not touch keep
 * their older values. The type checks read generalInfo.type, and the parcel methods carry only the
 * flat strings and ints, bannerImages and the personalization flag between components.
 */
package com.android.myplex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lib.common.app.model.AccessData;
import lib.common.app.model.ServiceItem;
import lib.common.app.model.ContentItem;
import lib.common.app.model.PublishingHouse;
import lib.common.app.model.ContentInfo;
import lib.common.app.model.GeneralInfo;
import lib.common.app.model.Images;
import lib.common.app.model.GenreSection;
import lib.common.app.model.ServiceListResponse;
import lib.common.app.model.StreamingLink;
import lib.common.app.model.RecommendedItem;
import lib.common.app.model.VodCardData;
import lib.common.app.model.MovieItem;
import lib.data.source.local.promo.model.PromoData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Jackson skips any JSON key that has no matching field instead of failing, so extra keys in the
 * payload do not stop deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardData implements Serializable, Parcelable{
    public static final String TAG = "CardData";
    /**
     * Fixed version number for Java serialization; changing it makes streams written with the old
     * value fail to load.
     */
    public static final long serialVersionUID = -3114232287673074578L;
    public ContentInfo content;
    public GeneralInfo generalInfo;
    public Images images;
    public VodCardData vodCardData;
    /**
     * Starts empty rather than null, but the parcel constructor replaces it with whatever
     * createStringArrayList returns.
     */
    public ArrayList<String> bannerImages = new ArrayList<String>();
    public ArrayList<StreamingLink> streamingLinks = new ArrayList<StreamingLink>();
    public List<ContentItem> mCarouselData;
    public List<AccessData> accesslist;
    public String _id;
    public PublishingHouse publishingHouse;
    public String mDuration;
    public String mDescription;
    public String globalServiceId;
    public String globalServiceName;
    public String ServiceID;
    public String priceCategoryValue;

    public String serviceName;
    public int serviceTypeId;
    public String serviceIdName;
    public String contentIdName;
    public String serviceTypeName;
    public String genre;
    public String secGenre;
    public String pictureUrl;
    public String premium;
    public String recordable;
    public String contentenabled;
    public String advenabled;
    public String favourite;
    public String displayName;
    public String groupName;
    public String purchasePItem;
    public String purchasePData;
    public int groupIndex;
    public int ownIndex;
    public int Id;
    public String epgenabled;
    public String subscribedPurchaseItem;
    public String serviceTypeImageUrl;
    public int genrepos;
    public String serviceDesc;
    public String packageDesc;
    public Boolean isFreesevice;
    public Boolean isSubscribed;
    public String channelImageUrl;
    public String Termsandconditions;
    public String subscriptionType;
    public String bannerType;
    public String playerDescriptionImageUrl;
    /**
     * Set to false by injectRecommendationData and to true by injectPersonalizedRecommendation; it
     * travels through the parcel as one byte.
     */
    public boolean isPersonalizedRecommendation;

    /**
     * Builds the card from a carousel list response: _id takes the content id while ServiceID
     * takes the service id, and a fresh GeneralInfo and Images replace any earlier ones. The
     * description text fills both description and briefDescription. accesslist is reset to an
     * empty list, so access entries must be injected after this call.
     */
    public void injectCarouselData(ServiceListResponse response) {
        this._id = response.ContentId;
        generalInfo = new GeneralInfo();
        generalInfo.title = response.PrimaryLabel;
        generalInfo.type = response.contentType;
        generalInfo.tabType = response.mTabType;
        generalInfo.category = response.RightFilter;
        generalInfo.description = response.contentDesc;
        generalInfo.language = response.langauge;
        generalInfo.actualGenre = response.actualGenre;
        images = new Images();
        images.ThumbnailUrl = response.thumbnailUrl;
        // Must come after generalInfo is created above, otherwise it would write into a null or
        // earlier object.
        this.generalInfo.briefDescription = response.contentDesc;
        this.priceCategoryValue = response.priceCategoryValue;
        this.ServiceID = response.ServiceId;
        this.accesslist = new ArrayList<>();
    }
    /**
     * Stores the caller's list itself, so later changes to that list show in the card; a null
     * argument leaves accesslist null.
     */
    public void injectAccessData(List<AccessData> list) {
        this.accesslist = new ArrayList<>();
        this.accesslist = list;
    }
    /**
     * Builds a movie card: _id and ServiceID both take the service id, and the description fills
     * both description fields. The type is fixed to "movie", so none of the four type checks below
     * match such a card.
     */
    public void injectMovieData(MovieItem response) {
        this._id = response.ServiceId;
        this.generalInfo = new GeneralInfo();
        this.generalInfo.title = response.name;
        this.generalInfo.type = "movie";
        this.generalInfo.description = response.description;
        this.generalInfo.briefDescription = response.description;
        this.generalInfo.category = response.language;
        this.generalInfo.language = response.category;
        this.generalInfo.actualGenre = response.language;
        this.generalInfo.movieArtist = response.artist;
        this.generalInfo.movieDirector = response.director;
        this.generalInfo.tabType = response.mTabType;
        images = new Images();
        images.ThumbnailUrl = response.ImageUrl;
        this.priceCategoryValue = response.priceCategoryValue;
        this.ServiceID = response.ServiceId;
        this.accesslist = new ArrayList<>();
    }
    /**
     * Builds a card from a promo item plus its catalogue entry: identity and text come from the
     * promo item, and every service detail comes from mcatObject. mcatObject must be a ServiceItem
     * at runtime, or the first cast throws ClassCastException after _id, title, description and
     * ServiceID are already written.
     */
    public void injectRecommendationData(PromoData.Item response, ContentItem mcatObject) {
        this._id = response.contentId;
        this.generalInfo = new GeneralInfo();
        this.generalInfo.title = response.title;
        this.generalInfo.description = response.description;
        this.ServiceID = response.serviceId;
        this.serviceName = ((ServiceItem)mcatObject).serviceName;
        this.serviceTypeId = ((ServiceItem)mcatObject).serviceTypeId;
        this.serviceIdName = ((ServiceItem)mcatObject).serviceIdName;
        this.contentIdName = ((ServiceItem)mcatObject).contentIdName;
        this.serviceTypeName = ((ServiceItem)mcatObject).serviceTypeName;
        this.isPersonalizedRecommendation = false;
        this.genre = ((ServiceItem)mcatObject).genre;
        this.secGenre = ((ServiceItem)mcatObject).secGenre;
        this.pictureUrl = ((ServiceItem)mcatObject).pictureUrl;
        this.premium = ((ServiceItem)mcatObject).premium;
        this.recordable = ((ServiceItem)mcatObject).recordable;
        this.contentenabled = ((ServiceItem)mcatObject).contentenabled;
        this.advenabled = ((ServiceItem)mcatObject).advenabled;
        this.favourite = ((ServiceItem)mcatObject).favourite;
        this.displayName = ((ServiceItem)mcatObject).displayName;
        this.groupName = ((ServiceItem)mcatObject).groupName;
        this.purchasePItem = ((ServiceItem)mcatObject).purchasePItem;
        this.purchasePData = ((ServiceItem)mcatObject).purchasePData;
        this.groupIndex = ((ServiceItem)mcatObject).groupIndex;
        this.ownIndex = ((ServiceItem)mcatObject).ownIndex;
        this.Id = ((ServiceItem)mcatObject).Id;
        this.epgenabled = ((ServiceItem)mcatObject).epgenabled;
        this.subscribedPurchaseItem = ((ServiceItem)mcatObject).subscribedPurchaseItem;
        this.serviceTypeImageUrl = ((ServiceItem)mcatObject).serviceTypeImageUrl;
        this.genrepos = ((ServiceItem)mcatObject).genrepos;
        this.serviceDesc = ((ServiceItem)mcatObject).serviceDesc;
        this.packageDesc = ((ServiceItem)mcatObject).packageDesc;
        // These two Boolean fields are not written to the parcel, so they come back null after a
        // round trip.
        this.isFreesevice = ((ServiceItem)mcatObject).isFreesevice;
        this.isSubscribed = ((ServiceItem)mcatObject).isSubscribed;
        this.channelImageUrl = ((ServiceItem)mcatObject).channelImageUrl;
        this.Termsandconditions = ((ServiceItem)mcatObject).Termsandconditions;
        this.subscriptionType = ((ServiceItem)mcatObject).subscriptionType;
        this.bannerType = ((ServiceItem)mcatObject).bannerType;
        this.channelLanguage = response.channelLanguage;
        this.accesslist = new ArrayList<>();
    }

    /**
     * Builds a card from a personalized recommendation within a genre section. The section name
     * becomes the category, the name serves as both title and serviceName, the pack description
     * fills both description and packageDesc, and tabType is fixed to "0".
     */
    public void injectPersonalizedRecommendation(RecommendedItem arrangeds, GenreSection mgenre) {
        this._id = arrangeds.getContentId();
        this.generalInfo = new GeneralInfo();
        this.generalInfo.category = mgenre.getSectionName();
        this.generalInfo.title = arrangeds.getName();
        this.generalInfo.description = arrangeds.getPackDesc();
        this.generalInfo.tabType = "0";
        this.ServiceID = arrangeds.getServiceId();
        this.serviceName = arrangeds.getName();
        this.isPersonalizedRecommendation = true;
        // An empty content type leaves serviceTypeId unchanged, which is 0 on a new card.
        // Otherwise the value must be a decimal integer, so "4" gives 4 and a non-numeric value
        // throws NumberFormatException. A null content type throws NullPointerException on this
        // line.
        if(!arrangeds.getContenttype().isEmpty()){
            this.serviceTypeId = Integer.parseInt(arrangeds.getContenttype());
        }
        this.channelImageUrl = arrangeds.getChannelImage();
        this.contentenabled = arrangeds.getIsContent();
        this.advenabled = arrangeds.getIsAdEnabled();
        this.packageDesc = arrangeds.getPackDesc();
        this.channelLanguage = arrangeds.getChannellanguage();
        this.genre = arrangeds.getGenre();
        this.accesslist = new ArrayList<>();
    }

    /**
     * All four type checks compare generalInfo.type case-insensitively, so "VodChannel" and
     * "VODCHANNEL" both match. A card without generalInfo, such as one rebuilt from a parcel,
     * answers false to all of them.
     */
    public boolean isVODChannel(){
        if(this.generalInfo != null){
            return "vodchannel".equalsIgnoreCase(this.generalInfo.type);
        }
        return false;
    }
    public boolean isTVSeries(){
        if(this.generalInfo != null){
            return "tvseries".equalsIgnoreCase(this.generalInfo.type);
        }
        return false;
    }

    public boolean isTVSeason(){
        if(this.generalInfo != null){
            return "tvseason".equalsIgnoreCase(this.generalInfo.type);
        }
        return false;
    }

    public boolean isVODCategory(){
        if(this.generalInfo != null){
            return "vodcategory".equalsIgnoreCase(this.generalInfo.type);
        }
        return false;
    }

    /**
     * Set by both recommendation inject methods and carried through the parcel just after
     * playerDescriptionImageUrl.
     */
    public String channelLanguage;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding, removing or
     * reordering an entry on one side shifts every later read. Fields that are not parceled
     * (content, generalInfo, images, vodCardData, streamingLinks, mCarouselData, accesslist,
     * publishingHouse, isFreesevice, isSubscribed) stay null here.
     */
    public CardData(Parcel in) {
        _id = in.readString();
        mDuration = in.readString();
        mDescription = in.readString();
        globalServiceId = in.readString();
        globalServiceName = in.readString();
        ServiceID = in.readString();
        priceCategoryValue = in.readString();
        serviceName = in.readString();
        serviceTypeId = in.readInt();
        serviceIdName = in.readString();
        contentIdName = in.readString();
        serviceTypeName = in.readString();
        genre = in.readString();
        secGenre = in.readString();
        pictureUrl = in.readString();
        premium = in.readString();
        recordable = in.readString();
        contentenabled = in.readString();
        advenabled = in.readString();
        favourite = in.readString();
        displayName = in.readString();
        groupName = in.readString();
        purchasePItem = in.readString();
        purchasePData = in.readString();
        groupIndex = in.readInt();
        ownIndex = in.readInt();
        Id = in.readInt();
        epgenabled = in.readString();
        subscribedPurchaseItem = in.readString();
        serviceTypeImageUrl = in.readString();
        genrepos = in.readInt();
        serviceDesc = in.readString();
        packageDesc = in.readString();
        channelImageUrl = in.readString();
        Termsandconditions = in.readString();
        subscriptionType = in.readString();
        bannerType = in.readString();
        playerDescriptionImageUrl = in.readString();
        channelLanguage = in.readString();
        // A null list written with writeStringList comes back as null, not as an empty list.
        bannerImages = in.createStringArrayList();
        // The byte is 1 for true and 0 for false.
        isPersonalizedRecommendation = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild cards, and arrays of cards, from a Parcel.
     */
    public static final Creator<CardData> CREATOR = new Creator<CardData>() {
        @Override
        public CardData createFromParcel(Parcel in) {
            return new CardData(in);
        }

        @Override
        public CardData[] newArray(int size) {
            return new CardData[size];
        }
    };

    /**
     * Every field keeps its default except bannerImages and streamingLinks, which start as empty
     * lists. Jackson and the inject methods start from this constructor.
     */
    public CardData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(mDuration);
        dest.writeString(mDescription);
        dest.writeString(globalServiceId);
        dest.writeString(globalServiceName);
        dest.writeString(ServiceID);
        dest.writeString(priceCategoryValue);
        dest.writeString(serviceName);
        dest.writeInt(serviceTypeId);
        dest.writeString(serviceIdName);
        dest.writeString(contentIdName);
        dest.writeString(serviceTypeName);
        dest.writeString(genre);
        dest.writeString(secGenre);
        dest.writeString(pictureUrl);
        dest.writeString(premium);
        dest.writeString(recordable);
        dest.writeString(contentenabled);
        dest.writeString(advenabled);
        dest.writeString(favourite);
        dest.writeString(displayName);
        dest.writeString(groupName);
        dest.writeString(purchasePItem);
        dest.writeString(purchasePData);
        dest.writeInt(groupIndex);
        dest.writeInt(ownIndex);
        dest.writeInt(Id);
        dest.writeString(epgenabled);
        dest.writeString(subscribedPurchaseItem);
        dest.writeString(serviceTypeImageUrl);
        dest.writeInt(genrepos);
        dest.writeString(serviceDesc);
        dest.writeString(packageDesc);
        dest.writeString(channelImageUrl);
        dest.writeString(Termsandconditions);
        dest.writeString(subscriptionType);
        dest.writeString(bannerType);
        dest.writeString(playerDescriptionImageUrl);
        dest.writeString(channelLanguage);
        dest.writeStringList(bannerImages);
        dest.writeByte((byte) (isPersonalizedRecommendation ? 1 : 0));
    }
}
