package com.cisco.salesenablement.dataset.dealrecommendation;

import java.util.ArrayList;

/**
 * Reply of the recommendation plugin for a deal: the recommendation groups.
 */
public class DealRecommendationDataset {
}
