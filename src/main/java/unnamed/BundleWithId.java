/*
 * Pairs a content bundle with a string id; the id is final, while the bundle field is
 * package-visible and can be reassigned.
 */
package unnamed;

import com.cisco.salesenablement.dataset.cbundle.ContentBundle;

public class BundleWithId
{
  
  private final String bundleId;
  
  ContentBundle bundle;
  
  public BundleWithId(String bundleId, ContentBundle bundle)
  {
    this.bundleId = bundleId;
    this.bundle = bundle;
  }
  
  public String getBundleId()
  {
    return bundleId;
  }
  
  public ContentBundle getBundle()
  {
    return bundle;
  }
  
}
