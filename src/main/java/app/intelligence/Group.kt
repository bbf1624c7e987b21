package app.intelligence

/**
 * A dish group of the food item file (ItemFile.Group, read by [FoodGroupSerializer]) is the first
 * commit's [LabelGroup]: its display name ([LabelGroup.title], JSON "name"), its concept id
 * ([LabelGroup.subtitle], JSON "label") and the indices of the dishes it groups ([LabelGroup.items],
 * JSON "members").
 */
typealias Group = LabelGroup
