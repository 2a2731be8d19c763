/*
 * Immutable record of one catalogue product. Every field is set once in the constructor and only
 * read through getters. The argument order matches the field order of a product line as
 * Catalogue.line builds it: brand, id, category, subcategory, name, price, short and long
 * description, image URL, version.
 */
package daltetec.makeapp.model;

import java.io.Serializable;

public class Product implements Serializable {

    /**
     * A fixed serial version keeps serialized instances compatible while the field set stays the
     * same.
     */
    private static final long serialVersionUID = 1L;

    private String brand;
    private String myId;
    private String category;
    private String subCategory;
    private String name;
    /**
     * Kept as text, e.g. "12,50" with a decimal comma; the tests expect a price of "0" to show as
     * "Non disponibile".
     */
    private String price;
    private String description;
    private String longDescription;
    private String imageURL;
    /**
     * Boxed, so it may be null. The tests expect a brand's getLastVersion to be the largest of
     * these: 5 from versions 3, 5 and 4.
     */
    private Long version;

    public Product(String brand, String myId, String category, String subCategory, String name, String price,
                   String description, String longDescription, String imageURL, Long version) {
        this.brand = brand;
        this.myId = myId;
        this.category = category;
        this.subCategory = subCategory;
        this.name = name;
        this.price = price;
        this.description = description;
        this.longDescription = longDescription;
        this.imageURL = imageURL;
        this.version = version;
    }

    public String getBrand() {
        return brand;
    }

    public String getMyId() {
        return myId;
    }

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getImageURL() {
        return imageURL;
    }

    public Long getVersion() {
        return version;
    }
}
