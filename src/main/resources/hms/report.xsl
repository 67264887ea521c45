<?xml version="1.0" encoding="UTF-8"?>
<!-- The plainest style sheet for the reports of Tools > Reports: every element of the report
     becomes a list item with its name, its attributes and its text, nested as in the report. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:template match="/">
    <html><body><xsl:apply-templates select="*"/></body></html>
  </xsl:template>
  <xsl:template match="*">
    <ul><li><b><xsl:value-of select="local-name()"/></b>
      <xsl:for-each select="@*"><xsl:text> </xsl:text><xsl:value-of select="local-name()"/>=<xsl:value-of select="."/></xsl:for-each>
      <xsl:if test="normalize-space(text())">: <xsl:value-of select="normalize-space(text())"/></xsl:if>
      <xsl:apply-templates select="*"/>
    </li></ul>
  </xsl:template>
</xsl:stylesheet>
