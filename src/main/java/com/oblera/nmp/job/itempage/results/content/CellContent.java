/*
 * Models one page cell deserialized by Jackson from JSON: the "type" property picks the subclass,
 * and "data" is parsed into that subclass's type argument. Each subclass builds its view by
 * handing its data to a matching factory that adds views to the parent group, and the table type
 * also hands over its style. Several types build nothing at all. Any type name not listed falls
 * back to None, which also builds nothing. Two names each map to MosaicComponent and to
 * CommonAdLinks.
 */
package com.oblera.nmp.job.itempage.results.content;

import android.view.ViewGroup;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.oblera.nmp.job.itempage.JobItemPagePresenter;
import com.oblera.nmp.job.itempage.ObjectBadgeData;
import com.oblera.nmp.job.itempage.ObjectBadgeFactory;
import com.oblera.nmp.job.itempage.ObjectGalleryFactory;
import com.oblera.nmp.job.itempage.ObjectKeyValueData;
import com.oblera.nmp.job.itempage.ObjectLogoFactory;
import com.oblera.nmp.job.itempage.ObjectMapData;
import com.oblera.nmp.job.itempage.ObjectMapTileFactory;
import com.oblera.nmp.job.itempage.ObjectMosaicComponentFactory;
import com.oblera.nmp.job.itempage.ObjectSafetyElementsData;
import com.oblera.nmp.job.itempage.ObjectSellerBannerFactory;
import com.oblera.nmp.job.itempage.ObjectTableViewFactory;
import com.oblera.nmp.job.itempage.ObjectTextViewFactory;
import com.oblera.nmp.job.itempage.ObjectVideoViewFactory;
import com.oblera.nmp.job.itempage.ObjectWrappingButtonFactory;
import com.oblera.nmp.job.itempage.models.MediaLinkListData;
import com.oblera.nmp.job.itempage.video.VideoData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import no.fenrivex.adlinks.CommonAdLinksData;
import no.fenrivex.objectpage.gallery.GalleryData;
import no.fenrivex.userdata.Profile;
import no.fenrivex.users.UserProfileView;

/**
 * With defaultImpl set to None, an unlisted type name deserializes as a no-op cell instead of
 * failing.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        defaultImpl = CellContent.None.class)
@JsonSubTypes({
    // Names must match "type" exactly; "extended-profile" and "mosaic-component" both yield
    // MosaicComponent, and "common-ad-links" and "link-list" both yield CommonAdLinks, so each
    // pair parses the same data shape.
    @JsonSubTypes.Type(name = "table", value = CellContent.Table.class),
    @JsonSubTypes.Type(name = "badge", value = CellContent.Badge.class),
    @JsonSubTypes.Type(name = "text", value = CellContent.Text.class),
    @JsonSubTypes.Type(name = "gallery", value = CellContent.Gallery.class),
    @JsonSubTypes.Type(name = "colorline", value = CellContent.ColorLine.class),
    @JsonSubTypes.Type(name = "logo", value = CellContent.Logo.class),
    @JsonSubTypes.Type(name = "picture-banner", value = CellContent.PictureBanner.class),
    @JsonSubTypes.Type(name = "map", value = CellContent.Map.class),
    @JsonSubTypes.Type(name = "map-button", value = CellContent.MapButton.class),
    @JsonSubTypes.Type(name = "video", value = CellContent.Video.class),
    @JsonSubTypes.Type(name = "wrapping-button-group", value = CellContent.WrappingButtonGroup.class),
    @JsonSubTypes.Type(name = "user-profile", value = CellContent.UserProfile.class),
    @JsonSubTypes.Type(name = "common-ad-links", value = CellContent.CommonAdLinks.class),
    @JsonSubTypes.Type(name = "safety-elements", value = CellContent.SafetyElements.class),
    @JsonSubTypes.Type(name = "extended-profile", value = CellContent.MosaicComponent.class),
    @JsonSubTypes.Type(name = "mosaic-component", value = CellContent.MosaicComponent.class),
    @JsonSubTypes.Type(name = "key-value-data", value = CellContent.KeyValueData.class),
    @JsonSubTypes.Type(name = "link-list", value = CellContent.CommonAdLinks.class),
    @JsonSubTypes.Type(name = "media-links", value = CellContent.MediaLinks.class),
})
public abstract class CellContent<T> {

    @JsonProperty("type")
    public String type;

    // Parsed into the subclass's type argument; for example, a "table" cell's data becomes a list
    // of row lists.
    @JsonProperty("data")
    public T data;

    // Parsed for every cell, but only Table passes it on to its factory.
    @JsonProperty("style")
    public Style style;

    // Adds this cell's views to the parent group; the presenter is what factories call back into
    // for clicks and page state.
    public abstract void buildView(JobItemPagePresenter presenter, ViewGroup parentViewGroup);

    // Rows are raw lists, and each cell is read later as a String-keyed map.
    public static class Table extends CellContent<List<List>> {
        @Override
        public void buildView(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
            new ObjectTableViewFactory(presenter, parentViewGroup)
                .buildViewHierarchy(data, style);
        }
    }

    public static class Badge extends CellContent<ObjectBadgeData> {
        @Override
        public void buildView(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
            new ObjectBadgeFactory(parentViewGroup).buildViewHierarchy(data);
        }
    }

    // The map is handed whole to the text factory, which reads "type", "value" and "format" from
    // it.
    public static class Text extends CellContent<LinkedHashMap> {
        @Override
        public void buildView(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
            new ObjectTextViewFactory(presenter, parentViewGroup).buildViewHierarchy(data);
        }
    }

    public static class Gallery extends CellContent<List<GalleryData>> {
        @Override
        public void buildView(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
            new ObjectGalleryFactory(presenter, parentViewGroup).buildViewHierarchy(data);
        }
    }

    // Rendered by the seller-banner factory, which is given no presenter.
    public static class ColorLine extends CellContent<LinkedHashMap> {
        @Override
        public void buildView(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
            new ObjectSellerBannerFactory(parentViewGroup).buildViewHierarchy(data);
        }
    }

    // Uses the same factory as PictureBanner; only the LOGO flag differs.
    public static class Logo extends CellContent<LinkedHashMap> {
        @Override
        public void buildView(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
            new ObjectLogoFactory(presenter, parentViewGroup).buildViewHierarchy(data, ObjectLogoFactory.Type.LOGO);
        }
    }

    // Uses the same factory as Logo, with the BANNER flag.
    public static class PictureBanner extends CellContent<LinkedHashMap> {
        @Override
        public void buildView(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
            new ObjectLogoFactory(presenter, parentViewGroup).buildViewHierarchy(data, ObjectLogoFactory.Type.BANNER);
        }
    }

    public static class Map extends CellContent<LinkedHashMap> {
        @Override
        public void buildView(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
            new ObjectMapTileFactory(presenter, parentViewGroup).buildViewHierarchy(data);
        }
    }

    // The map data is parsed, but no view is added.
    public static class MapButton extends CellContent<ObjectMapData> {
        @Override
        public void buildView(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
            // No view is built for this type.
        }
    }

    public static class Video extends CellContent<VideoData> {
        @Override
        public void buildView(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
            new ObjectVideoViewFactory(presenter, parentViewGroup).buildView(data);
        }
    }

    public static class WrappingButtonGroup extends CellContent<ArrayList<LinkedHashMap>> {
        @Override
        public void buildView(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
            new ObjectWrappingButtonFactory(presenter, parentViewGroup).buildViewHierarchy(data);
        }
    }

    // Ignores the parsed profile data; the view is added to the parent first and then initialised
    // with the ad id and the presenter.
    public static class UserProfile extends CellContent<Profile> {
        @Override
        public void buildView(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
            UserProfileView userProfileView = new UserProfileView(parentViewGroup.getContext());
            parentViewGroup.addView(userProfileView);
            userProfileView.init(presenter.getAdId(), presenter);
        }
    }

    // Shared by "common-ad-links" and "link-list"; the data is parsed, but nothing is added.
    public static class CommonAdLinks extends CellContent<CommonAdLinksData> {
        @Override
        public void buildView(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
            // No view is built for this type.
        }
    }

    public static class SafetyElements extends CellContent<ObjectSafetyElementsData> {
        @Override
        public void buildView(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
            // No view is built for this type.
        }
    }

    // Only the component held inside the data is passed on to the factory.
    public static class MosaicComponent extends CellContent<MosaicComponentData> {
        @Override
        public void buildView(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
            new ObjectMosaicComponentFactory(presenter, parentViewGroup).buildView(data.getComponent());
        }
    }

    // The key-value data is kept on the cell, but no view is added.
    public static class KeyValueData extends CellContent<ObjectKeyValueData> {
        @Override
        public void buildView(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
            // No UI is built for this type.
        }
    }

    public static class MediaLinks extends CellContent<MediaLinkListData> {
        @Override
        public void buildView(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
            // No UI is built for this type.
        }
    }

    // Fallback for unlisted type names; its data is left as a plain Object.
    public static class None extends CellContent<Object> {
        @Override
        public void buildView(JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
         // no-op
        }
    }

}
