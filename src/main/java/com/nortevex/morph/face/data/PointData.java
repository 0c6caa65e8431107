package com.nortevex.morph.face.data;

/**
 * The element type of a list in CustomFaceSwaperView, which uses none of its members.
 */
public class PointData {
}
